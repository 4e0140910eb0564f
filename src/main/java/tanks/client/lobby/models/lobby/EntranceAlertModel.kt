/*
 * Receives entrance alerts (localized image, header, text) from the server and does nothing with
 * them.
 */
package tanks.client.lobby.models.lobby

import alternativa.resources.types.LocalizedImageResource

import projects.tanks.multiplatform.panel.model.alerts.entrancealert.EntranceAlertModelBase

class EntranceAlertModel: EntranceAlertModelBase() {
    override fun showAlert(image: LocalizedImageResource, header: String, text: String) {
    }

}
