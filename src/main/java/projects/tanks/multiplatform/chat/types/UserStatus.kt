/*
 * Describes a chat participant by moderator level, IP text, rank index, uid and numeric user id.
 * ChatMessage uses it for both sender and recipient.
 */
package projects.tanks.multiplatform.chat.types

import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

open class UserStatus {
    lateinit var chatModeratorLevel: ChatModeratorLevel
    lateinit var ip: String
    var rankIndex: Int = 0
    lateinit var uid: String
    var userId: Long = 0L

    /**
     * Leaves chatModeratorLevel, ip and uid unset and keeps rankIndex and userId at 0, so toString
     * throws until those three fields are assigned.
     */
    constructor()

    constructor(
        chatModeratorLevel: ChatModeratorLevel,
        ip: String,
        rankIndex: Int,
        uid: String,
        userId: Long
    ) {
        this.chatModeratorLevel = chatModeratorLevel
        this.ip = ip
        this.rankIndex = rankIndex
        this.uid = uid
        this.userId = userId
    }

    override fun toString(): String {
        var str = "UserStatus ["
        str += "chatModeratorLevel = ${this.chatModeratorLevel} "
        str += "ip = ${this.ip} "
        str += "rankIndex = ${this.rankIndex} "
        str += "uid = ${this.uid} "
        str += "userId = ${this.userId} "
        str += "]"
        return str
    }
}
