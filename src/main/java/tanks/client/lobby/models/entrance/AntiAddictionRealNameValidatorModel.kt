/*
 * Receives both real-name validation results from the server and takes no action on either.
 */
package tanks.client.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.antiaddiction.AntiAddictionRealNameValidatorModelBase

class AntiAddictionRealNameValidatorModel : AntiAddictionRealNameValidatorModelBase() {
    override fun validationFailed() {}
    override fun validationOk() {}
}
