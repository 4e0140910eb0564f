/*
 * Subclasses PremiumInDepotModelBase unchanged, adding and overriding no members at all.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.premium.PremiumInDepotModelBase

class PremiumInDepotModel: PremiumInDepotModelBase() {
}
