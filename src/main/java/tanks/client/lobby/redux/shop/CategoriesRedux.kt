/*
 * Reducer that returns an updated copy of Categories for each shop action it recognizes, and the
 * same instance unchanged for any other action.
 */
package tanks.client.lobby.redux.shop

fun shopCategoriesReducer(action: Any, categories: Categories): Categories {
    // If InitCategory repeats an id or type, its map entry overwrites the earlier one. The set
    // additions for bonus and discount ignore ids already present.
    return when(action) {
        is InitCategory ->
            categories.copy(
                categories = categories.categories + Pair(action.category.id, action.category),
                categoryTypeToId = categories.categoryTypeToId + Pair(action.category.type, action.category.id))
        is InitCategoryWithBonus ->
            categories.copy(categoriesWithBonus = categories.categoriesWithBonus + action.categoriesId)
        is SetupDiscountCategoryByItem ->
            categories.copy(categoriesWithDiscount = categories.categoriesWithDiscount + action.categoryId)
        is SelectCategory -> categories.copy(selectedCategoryType = action.categoryType)
        is SelectMenuCategory -> categories.copy(menuSelectedCategoryType = action.categoryId)
        else -> categories
    }
}
