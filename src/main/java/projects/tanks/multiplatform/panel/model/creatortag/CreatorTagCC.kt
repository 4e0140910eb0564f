/*
 * Holds one nullable creator tag, set through the second constructor or the property, and renders
 * it in toString.
 */
package projects.tanks.multiplatform.panel.model.creatortag

open class CreatorTagCC {
    var creatorTag: String? = null

    constructor()

    constructor(creatorTag: String?) {
        this.creatorTag = creatorTag
    }

    override fun toString(): String {
        return "CreatorTagCC [creatorTag = " + creatorTag + " ]"
    }
}
