/*
 * Subclasses PresentPurchaseModelBase, implementing setUidAvailable with an empty body that
 * ignores its flag.
 */
package tanks.client.html5.lobby.models.g2

import projects.tanks.multiplatform.garage.models.garage.present.PresentPurchaseModelBase

class PresentPurchaseModel: PresentPurchaseModelBase() {
    override fun setUidAvailable(available: Boolean) {

    }
}
