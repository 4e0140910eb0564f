/*
 * Accepts the email confirmation status reported by the base model in an empty override, so the
 * status is not acted on.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.emailconfirm.ConfirmEmailStatus
import projects.tanks.multiplatform.entrance.model.entrance.emailconfirm.EmailConfirmModelBase

class EmailConfirmModel : EmailConfirmModelBase() {
    override fun confirmEmailStatus(status: ConfirmEmailStatus) {
    }
}
