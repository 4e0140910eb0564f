/*
 * Declares three shop section constants, with no behaviour beyond their names.
 */
package tanks.client.lobby.redux.shop

enum class ShopSectionsEnum {
    GOODS_CHOOSE,
    PAY_FORM,
    ONE_TIME_PURCHASE
}
