/*
 * Holds the creator tag list; the no-argument constructor leaves creatorTags unset, so reading it,
 * including through toString, throws until assigned.
 */
package projects.tanks.multiplatform.panel.model.creatortag

open class CreatorTagsCC {
    lateinit var creatorTags: List<String>

    constructor()

    constructor(creatorTags: List<String>) {
        this.creatorTags = creatorTags
    }

    override fun toString(): String {
        return "CreatorTagsCC [creatorTags = " + creatorTags + " ]"
    }
}
