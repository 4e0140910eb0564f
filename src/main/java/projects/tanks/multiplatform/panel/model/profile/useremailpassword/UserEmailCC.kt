/*
 * Constructor data for UserEmailAndPasswordModelBase, which registers a codec for it: an email,
 * whether it is confirmed, and whether a password is set.
 */
package projects.tanks.multiplatform.panel.model.profile.useremailpassword

open class UserEmailCC(
        var email: String?,
        var emailConfirmed: Boolean,
        var passwordSet: Boolean
) {

    /**
     * The no-argument form gives a null email and both flags false.
     */
    constructor() : this(null, false, false)

    override fun toString(): String =
            "UserEmailCC [" +
                    "email = $email " +
                    "emailConfirmed = $emailConfirmed " +
                    "passwordSet = $passwordSet " +
                    "]"
}
