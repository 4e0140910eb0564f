/*
 * Plain data holder for a clan flag's image, numeric id and name. The empty constructor leaves
 * flagImage and name unset and id at zero.
 */
package projects.tanks.multiplatform.clans.clan.clanflag

import alternativa.resources.types.ImageResource

class ClanFlag {
    lateinit var flagImage: ImageResource
    var id: Long = 0L
    lateinit var name: String
    constructor()
    constructor(flagImage: ImageResource, id: Long, name: String) {
        this.flagImage = flagImage
        this.id = id
        this.name = name
    }
    /**
     * Reads the lateinit fields, so it throws if the empty constructor was used and they were
     * never assigned.
     */
    override fun toString(): String {
        var result = "ClanFlag ["
        result += ("flagImage = " + flagImage) + " "
        result += ("id = " + id) + " "
        result += ("name = " + name) + " "
        return "$result]"
    }
}
