/*
 * Places in the client where a captcha can be shown and checked.
 */
package projects.tanks.multiplatform.commons.models.captcha

enum class CaptchaLocation {
	LOGIN_FORM, 
	REGISTER_FORM, 
	CLIENT_STARTUP, 
	RESTORE_PASSWORD_FORM, 
	EMAIL_CHANGE_HASH, 
	ACCOUNT_SETTINGS_FORM
}
