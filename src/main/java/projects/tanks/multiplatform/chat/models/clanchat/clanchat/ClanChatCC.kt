/*
 * Holds clan chat constructor data: a clan-membership flag, false by default, and the user's own
 * name.
 */
package projects.tanks.multiplatform.chat.models.clanchat.clanchat

class ClanChatCC {
    var inClan: Boolean = false

    lateinit var selfName: String

    /**
     * The empty constructor leaves selfName unset, so toString throws until it is assigned.
     */
    constructor()

    constructor(inClan: Boolean, selfName: String) {
        this.inClan = inClan
        this.selfName = selfName
    }

    override fun toString(): String {
        var string = "ClanChatCC [inClan = "+ inClan+ " "
        string += "selfName = "+ selfName+ " "
        return string+ "]"
    }
}
