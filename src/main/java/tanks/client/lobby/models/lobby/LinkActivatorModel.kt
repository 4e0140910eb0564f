/*
 * Receives the server's answers about a linked battle, alive, dead or not found, and ignores all
 * three.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.commons.models.linkactivator.LinkActivatorModelBase

class LinkActivatorModel: LinkActivatorModelBase() {
    override fun alive(battleId: Long) {
    }

    override fun battleNotFound() {
    }

    override fun dead(battleId: Long) {
    }

}
