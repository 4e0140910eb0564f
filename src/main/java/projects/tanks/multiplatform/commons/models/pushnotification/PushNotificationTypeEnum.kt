/*
 * Enumerates eight push notification kinds, from TOPIC and RETENTION through MANUAL.
 */
package projects.tanks.multiplatform.commons.models.pushnotification

enum class PushNotificationTypeEnum {
	TOPIC,
	RETENTION,
	FINISH_UPGRADE,
	MOBILE_CONTAINER_READY,
	MOBILE_QUEST_ENDING,
	PREMIUM_EXPIRATION,
	PREMIUM_END,
	MANUAL
}
