/*
 * Receives password-recovery outcomes: restore mail sent, email not found, a correct or wrong
 * recovery hash, and the change result with its error text. Every override is empty, so these
 * values are not used.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.passwordchange.PasswordChangeModelBase

class PasswordChangeModel : PasswordChangeModelBase() {
    override fun emailWithRestoreLinkSuccessfullySent() {
    }

    override fun emailNotFound() {
    }

    override fun passwordRecoveryHashCorrect(currentEmail: String) {
    }

    override fun setPasswordChangeResult(success: Boolean, error: String) {
    }

    override fun passwordRecoveryHashWrong() {
    }


}
