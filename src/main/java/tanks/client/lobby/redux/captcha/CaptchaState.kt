/*
 * Immutable captcha state holding the enabled locations, empty by default.
 */
package tanks.client.lobby.redux.captcha

import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation

data class CaptchaState(val enableCaptchaLocations: Set<CaptchaLocation> = emptySet())
