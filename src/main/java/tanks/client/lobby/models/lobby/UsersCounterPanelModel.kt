/*
 * Panel model whose only override, saveUniqueUserId, ignores the received id.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.userscounter.panel.UsersCounterPanelModelBase

class UsersCounterPanelModel : UsersCounterPanelModelBase() {
    override fun saveUniqueUserId(id: Long) {
    }
}
