/*
 * Names two client platforms, ANDROID and WEB, for push notifications.
 */
package projects.tanks.multiplatform.commons.models.pushnotification

enum class NotificationClientPlatform {
	ANDROID,
	WEB
}
