/*
 * Holds an item's partner id and whether non-partner users may have it.
 */
package tanks.client.lobby.redux.partners

data class ItemForPartner(
  val availableForNonPartnerUsers: Boolean,
  val partnerId: String
)
