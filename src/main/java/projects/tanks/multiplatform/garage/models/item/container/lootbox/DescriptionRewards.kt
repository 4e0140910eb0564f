/*
 * Describes one loot-box reward entry: an optional rarity category, a count, optional description
 * text, a name and a preview image. Category and description may stay null. Name and preview are
 * lateinit, so they must be set before toString reads them, or it throws.
 */
package projects.tanks.multiplatform.garage.models.item.container.lootbox

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory

class DescriptionRewards {
    // Category
    var category: ContainerItemCategory? = null
    // Count
    var count: Int = 0
    // Description
    var description: String? = null
    // Name
    lateinit var name: String
    // Preview
    lateinit var preview: ImageResource

    constructor()

    constructor(
        category: ContainerItemCategory?,
        count: Int,
        description: String?,
        name: String,
        preview: ImageResource,
    ) {
        this.category = category
        this.count = count
        this.description = description
        this.name = name
        this.preview = preview
    }

    override fun toString(): String {
        var result = "DescriptionRewards ["
        result += "category = $category "
        result += "count = $count "
        result += "description = $description "
        result += "name = $name "
        result += "preview = $preview "
        return result + "]"
    }
}
