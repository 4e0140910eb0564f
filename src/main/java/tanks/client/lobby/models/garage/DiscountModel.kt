/*
 * Adds nothing to DiscountModelBase; all behavior comes from the inherited base.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.discount.DiscountModelBase

class DiscountModel() : DiscountModelBase()
