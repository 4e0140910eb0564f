/*
 * Holds one reward item given out of a container: its rarity category, count, optional garage view
 * category, garage item id, image and display name. The full constructor fills every field, and
 * toString lists all six on one line.
 */
package projects.tanks.multiplatform.garage.models.item.container

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

class ContainerGivenItem {
    // Category
    lateinit var category: ContainerItemCategory
    // Count
    var count: Int = 0
    // Item view category
    var garageItemCategory: ItemViewCategoryEnum? = null
    // Garage item id
    var garageItemId: Long = 0
    // Image
    lateinit var image: ImageResource
    // Name
    lateinit var name: String

    /**
     * Leaves category, image and name unset; toString reads all three, so it throws until they are
     * assigned.
     */
    constructor()

    constructor(
        category: ContainerItemCategory,
        count: Int,
        garageItemCategory: ItemViewCategoryEnum?,
        garageItemId: Long,
        image: ImageResource,
        name: String,
    ) {
        this.category = category
        this.count = count
        this.garageItemCategory = garageItemCategory
        this.garageItemId = garageItemId
        this.image = image
        this.name = name
    }

    override fun toString(): String {
        var result = "ContainerGivenItem ["
        result += "category = $category "
        result += "count = $count "
        result += "garageItemCategory = $garageItemCategory "
        result += "garageItemId = $garageItemId "
        result += "image = $image "
        result += "name = $name "
        return result + "]"
    }
}
