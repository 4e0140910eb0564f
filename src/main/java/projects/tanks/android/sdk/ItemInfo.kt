/*
 * Immutable item ID, price and currency; equality compares all three fields.
 */
package projects.tanks.android.sdk

public data class ItemInfo(val itemId: Long, val priceInMicros: Long, val currency: String)
