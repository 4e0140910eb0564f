package tanks.client.lobby.redux.shop

/**
 * Shop action that hands the reducer the whole list of bonus category ids.
 */
data class InitCategoryWithBonus (
    //список с id бонусных категорий
    val categoriesId : List<Long>
) : ShopAction
