/*
 * Implements Detach by forwarding the call directly to the base model's server proxy; the class is
 * open so it can be subclassed.
 */
package tanks.client.html5.lobby.models.common.detach

import projects.tanks.multiplatform.commons.models.detach.DetachModelBase

open class DetachModel() : DetachModelBase(), Detach {
    override fun detach() {
        server.detach()
    }
}
