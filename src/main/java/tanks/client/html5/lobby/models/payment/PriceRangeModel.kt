/*
 * Empty subclass of the price range base, adding no behavior.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.payment.modes.pricerange.PriceRangeModelBase

class PriceRangeModel : PriceRangeModelBase() {
}
