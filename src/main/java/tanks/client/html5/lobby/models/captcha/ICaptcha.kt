/*
 * Declares one operation that requests a new captcha for a given location.
 */
package tanks.client.html5.lobby.models.captcha

import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation

interface ICaptcha {
    fun getNewCaptcha(location: CaptchaLocation)
}
