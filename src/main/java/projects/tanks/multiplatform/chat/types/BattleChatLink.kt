/*
 * Holds one battle reference that a chat message can carry: the battle id as hex text, its mode,
 * its name and an optional link, with a readable text dump.
 */
package projects.tanks.multiplatform.chat.types

open class BattleChatLink {
    lateinit var battleIdHex: String
    lateinit var battleMode: String
    lateinit var battleName: String
    var link: String? = null

    /**
     * Leaves the three lateinit fields unset, so reading them, including through toString, throws
     * an UninitializedPropertyAccessException until they are assigned.
     */
    constructor()

    constructor(
        battleIdHex: String,
        battleMode: String,
        battleName: String,
        link: String?
    ) {
        this.battleIdHex = battleIdHex
        this.battleMode = battleMode
        this.battleName = battleName
        this.link = link
    }

    override fun toString(): String {
        var str = "BattleChatLink ["
        str += "battleIdHex = ${this.battleIdHex} "
        str += "battleMode = ${this.battleMode} "
        str += "battleName = ${this.battleName} "
        str += "link = ${this.link} "
        str += "]"
        return str
    }
}
