/*
 * Holds the quest category list decoded as the model's initial data.
 */
package projects.tanks.multiplatform.panel.model.questcategory

class QuestCategoriesModelCC {
    lateinit var categories: List<QuestCategoryData>

    /**
     * Leaves categories unset, so toString throws until categories is assigned.
     */
    constructor()

    constructor(categories: List<QuestCategoryData>) {
        this.categories = categories

    }

    override fun toString(): String {
        return "QuestCategoriesModelCC [" +
                "categories = " +
                categories +
                " " +
                "]"
    }
}
