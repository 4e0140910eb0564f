/*
 * Declares the server halt model, which ignores halt countdown notices.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.commons.models.clienthalt.ServerHaltModelBase

class ServerHaltModel : ServerHaltModelBase() {
  override fun haltServer(timeLeftInSec: Int) {}

}
