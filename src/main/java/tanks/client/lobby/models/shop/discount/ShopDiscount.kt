/*
 * Contract for a shop discount: its percentage, enabled flag and price reduction.
 */
package tanks.client.lobby.models.shop.discount

interface ShopDiscount {
    fun applyDiscount(price: Double): Double
    fun getDiscount(): Int
    fun isEnabled(): Boolean
}
