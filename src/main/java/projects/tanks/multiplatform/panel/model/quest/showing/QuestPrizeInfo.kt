/*
 * Describes one quest prize: a count, a name, an optional preview image and a numeric prize object
 * reference. Preview is the only nullable field and defaults to null.
 */
package projects.tanks.multiplatform.panel.model.quest.showing

import alternativa.resources.types.ImageResource

open class QuestPrizeInfo {
    var count: Int = 0
    /**
     * The empty constructor leaves this unset, so reading it, including through toString, throws
     * until it is assigned.
     */
    lateinit var name: String
    var preview: ImageResource? = null
    var prizeObject: Long = 0L

    constructor()

    constructor(count: Int, name: String, preview: ImageResource?, prizeObject: Long) {
        this.count = count
        this.name = name
        this.preview = preview
        this.prizeObject = prizeObject
    }

    override fun toString(): String {
        var result = "QuestPrizeInfo ["
        result += "count = $count "
        result += "name = $name "
        result += "preview = $preview "
        result += "prizeObject = $prizeObject "
        return result + "]"
    }
}
