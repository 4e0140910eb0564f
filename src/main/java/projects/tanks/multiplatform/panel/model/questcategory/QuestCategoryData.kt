/*
 * Holds one quest category's display and scheduling data, filled either field by field or through
 * the full constructor.
 */
package projects.tanks.multiplatform.panel.model.questcategory

import alternativa.resources.types.ImageResource
import java.util.Date

class QuestCategoryData {
    /**
     * Fields marked lateinit have no default; after the no-argument constructor they must be set
     * before they are read, or the read throws.
     */
    lateinit var color: String

    lateinit var description: String

    /**
     * Nullable and null by default, as is startDate; toString prints "null" for either when unset.
     */
    var endDate: Date? = null

    /**
     * Defaults to false; nothing in this class acts on it.
     */
    var hideIfEmpty: Boolean = false

    var id: Long = 0L

    lateinit var image: ImageResource

    var index: Int = 0

    lateinit var name: String

    var startDate: Date? = null

    /**
     * One of the four QuestCategoryTypeEnum values.
     */
    lateinit var type: QuestCategoryTypeEnum

    constructor()

    constructor(color: String, description: String, endDate: Date?, hideIfEmpty: Boolean, id: Long, image: ImageResource, index: Int, name: String, startDate: Date?, type: QuestCategoryTypeEnum) {
        this.color = color

        this.description = description

        this.endDate = endDate

        this.hideIfEmpty = hideIfEmpty

        this.id = id

        this.image = image

        this.index = index

        this.name = name

        this.startDate = startDate

        this.type = type

    }

    /**
     * Joins the fields in a fixed order; it reads every lateinit field, so it throws if any of
     * them is unset.
     */
    override fun toString(): String {
        return "QuestCategoryData [" +
                "color = " +
                color +
                " " +
                "description = " +
                description +
                " " +
                "endDate = " +
                endDate +
                " " +
                "hideIfEmpty = " +
                hideIfEmpty +
                " " +
                "id = " +
                id +
                " " +
                "image = " +
                image +
                " " +
                "index = " +
                index +
                " " +
                "name = " +
                name +
                " " +
                "startDate = " +
                startDate +
                " " +
                "type = " +
                type +
                " " +
                "]"
    }
}
