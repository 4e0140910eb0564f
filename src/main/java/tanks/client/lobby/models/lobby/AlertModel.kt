/*
 * Takes alert text from the base model and drops it, because show has an empty body.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.commons.models.alert.AlertModelBase

class AlertModel : AlertModelBase() {
    override fun show(text: String) {
    }
}
