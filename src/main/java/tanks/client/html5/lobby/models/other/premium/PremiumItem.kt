/*
 * Single-flag contract telling whether an item counts as premium.
 */
package tanks.client.html5.lobby.models.other.premium

interface PremiumItem {
    val isPremiumItem: Boolean
}
