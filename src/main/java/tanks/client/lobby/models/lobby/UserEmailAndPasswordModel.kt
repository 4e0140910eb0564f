/*
 * Implements the email and password server callbacks with empty bodies, so none of these
 * notifications change client state or show anything.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.profile.useremailpassword.UserEmailAndPasswordModelBase

class UserEmailAndPasswordModel: UserEmailAndPasswordModelBase() {

    /**
     * The message argument is ignored, as are the arguments of every other callback here.
     */
    override fun activateMessage(message: String) {
    }
    override fun emailAlreadyUsed() {
    }

    override fun emailConfirmed(email: String) {
    }

    override fun incorrectEmail() {
    }

    override fun notifyCorrectPassword() {
    }

    override fun notifyIncorrectPassword() {
    }

    override fun notifyPasswordIsNotSet() {
    }

    override fun notifyPasswordIsSet() {
    }

    override fun passwordChanged() {
    }

    override fun updatePasswordError() {
    }

}
