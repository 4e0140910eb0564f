/*
 * Mutable purchase record; changing a field changes its equality and hash code.
 */
package projects.tanks.android.sdk

public data class PurchasedItem(var itemId: Long, var order: String, var currency: String)
