/*
 * Receives a redirect URL from the server and ignores it, as the override is empty.
 */
package tanks.client.lobby.models.battleselect

import projects.tanks.multiplatform.entrance.model.entrance.redirect.WarRedirectModelBase

class WarRedirectModel : WarRedirectModelBase() {
    override fun receiveUrl(url: String) {
    }
}
