/*
 * Holds the registration settings used as RegistrationModelBase's constructor data: a background
 * image, whether email is required, password length bounds and three character-class flags. The
 * empty constructor leaves the numbers at 0, the flags false and bgResource unset. Because
 * bgResource is lateinit, toString on such an instance throws until bgResource is assigned.
 */
package projects.tanks.multiplatform.entrance.model.entrance.registration

import alternativa.resources.types.ImageResource

class RegistrationModelCC {
    lateinit var bgResource: ImageResource

    var enableRequiredEmail: Boolean = false

    var maxPasswordLength: Int = 0

    var minPasswordLength: Int = 0

    var passwordNeedDigit: Boolean = false

    var passwordNeedLower: Boolean = false

    var passwordNeedUpper: Boolean = false

    constructor()

    constructor(bgResource: ImageResource, enableRequiredEmail: Boolean, maxPasswordLength: Int, minPasswordLength: Int, passwordNeedDigit: Boolean, passwordNeedLower: Boolean, passwordNeedUpper: Boolean) {
        this.bgResource = bgResource
        this.enableRequiredEmail = enableRequiredEmail
        this.maxPasswordLength = maxPasswordLength
        this.minPasswordLength = minPasswordLength
        this.passwordNeedDigit = passwordNeedDigit
        this.passwordNeedLower = passwordNeedLower
        this.passwordNeedUpper = passwordNeedUpper
    }

    /**
     * Builds one bracketed line listing all seven fields, with a trailing space after each, so a
     * default-flag instance ends with "passwordNeedUpper = false ]".
     */
    override fun toString(): String {
        var res = "RegistrationModelCC ["
        res += "bgResource = " + bgResource + " "
        res += "enableRequiredEmail = " + enableRequiredEmail + " "
        res += "maxPasswordLength = " + maxPasswordLength + " "
        res += "minPasswordLength = " + minPasswordLength + " "
        res += "passwordNeedDigit = " + passwordNeedDigit + " "
        res += "passwordNeedLower = " + passwordNeedLower + " "
        res += "passwordNeedUpper = " + passwordNeedUpper + " "
        res += "]"
        return res
    }
}
