/*
 * Holds one bonus entry with its id, image, name and kind. The repatriation model base decodes
 * lists of these and passes them to givenBonuses. The empty constructor leaves the three lateinit
 * fields unset until they are assigned.
 */
package projects.tanks.multiplatform.panel.model.repatriation

import alternativa.resources.types.ImageResource

class BonusItemInfo {
    var id: Long = 0

    lateinit var image: ImageResource

    lateinit var name: String

    lateinit var type: BonusItemType

    constructor() {

    }

    constructor(id: Long, image: ImageResource, name: String, type: BonusItemType) {
        this.id = id
        this.image = image
        this.name = name
        this.type = type
    }

    /**
     * Reads all three lateinit fields, so calling it before they are set throws
     * UninitializedPropertyAccessException.
     */
    override fun toString(): String {
        var result = ""
        result += "BonusItemInfo [" + "id = " + id + " "
        result += "image = " + image + " "
        result += "name = " + name + " "
        result += "type = " + type + " "
        result += "]"
        return result
    }
}
