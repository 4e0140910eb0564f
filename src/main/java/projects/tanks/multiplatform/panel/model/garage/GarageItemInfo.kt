/*
 * Holds the data of one garage item as a mutable object: its category and view category, numeric
 * id, the game object it stands for, modification index, whether it is mounted or premium, its
 * full and short names, its position and its preview image. It is filled either field by field
 * after the empty constructor or all at once by the full constructor. It is the element type that
 * AvailableItemsModelBase decodes into lists.
 */
package projects.tanks.multiplatform.panel.model.garage

import alternativa.client.type.IGameObject
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

open class GarageItemInfo {
    lateinit var category: ItemCategoryEnum
    var garageItemId: Long = 0
    lateinit var item: IGameObject
    lateinit var itemViewCategory: ItemViewCategoryEnum
    var modificationIndex: Int = 0
    var mounted: Boolean = false
    lateinit var name: String
    var position: Int = 0
    var premiumItem: Boolean = false
    lateinit var preview: ImageResource
    lateinit var shortName: String

    /**
     * The empty constructor leaves every lateinit field unset, and reading one of them, including
     * through toString, throws UninitializedPropertyAccessException until it is assigned.
     */
    constructor()

    constructor (
        category: ItemCategoryEnum,
            garageItemId: Long,
        item: IGameObject,
            itemViewCategory: ItemViewCategoryEnum,
            modificationIndex: Int,
        mounted: Boolean,
            name: String,
            position: Int,
            premiumItem: Boolean,
        preview: ImageResource,
            shortName: String
    )
    {
        this.category = category
        this.garageItemId = garageItemId
        this.item = item
        this.itemViewCategory = itemViewCategory
        this.modificationIndex = modificationIndex
        this.mounted = mounted
        this.name = name
        this.position = position
        this.premiumItem = premiumItem
        this.preview = preview
        this.shortName = shortName
    }

    /**
     * Appends each field as "name = value" plus a space, in declaration order, so the text ends
     * with a space before the closing bracket, as in "GarageItemInfo [category = … shortName = x
     * ]".
     */
    override fun toString(): String {
        var str: String = "GarageItemInfo [";

        str += "category = ${category}" + " ";
        str += "garageItemId = ${garageItemId}" + " ";
        str += "item = ${item}" + " ";
        str += "itemViewCategory = ${itemViewCategory}" + " ";
        str += "modificationIndex = ${modificationIndex}" + " ";
        str += "mounted = ${mounted}" + " ";
        str += "name = ${name}" + " ";
        str += "position = ${position}" + " ";
        str += "premiumItem = ${premiumItem}" + " ";
        str += "preview = ${preview}" + " ";
        str += "shortName = ${shortName}" + " ";
        str += "]";

        return str;
    }
}
