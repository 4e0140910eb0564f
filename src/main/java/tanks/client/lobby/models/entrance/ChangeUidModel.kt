/*
 * Receives the uid-change outcomes declared by its base class and handles each with an empty body,
 * so none of them reach the store or the server.
 */
package tanks.client.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.changeuid.ChangeUidModelBase

class ChangeUidModel : ChangeUidModelBase() {

    override fun parametersIncorrect() {
    }

    override fun passwordIncorrect() {
    }

    override fun startChangingUid() {
    }

    override fun startChangingUidViaPartner() {
    }

    override fun uidChanged() {
    }

    override fun uidIncorrect() {
    }
}
