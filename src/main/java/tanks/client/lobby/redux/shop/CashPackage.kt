/*
 * Immutable value holding one cash amount; equality compares only the amount.
 */
package tanks.client.lobby.redux.shop

data class CashPackage(
    val amount: Int
)
