/*
 * Carries one chat message: its address mode, message type, optional channel, optional sender and
 * recipient statuses, text, elapsed seconds, plain links and BattleChatLink entries. Instances are
 * either built whole by the full constructor or created empty and filled in field by field.
 */
package projects.tanks.multiplatform.chat.types

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode

open class ChatMessage {
    lateinit var addressMode: ChatAddressMode
    lateinit var battleLinks: List<BattleChatLink>
    var channel: String? = null
    /**
     * links is nullable and mutable, while battleLinks is a non-null read-only list, so only links
     * can mark absence with null.
     */
    var links: MutableList<String>? = null
    lateinit var messageType: MessageType
    var sourceUser: UserStatus? = null
    var targetUser: UserStatus? = null
    lateinit var text: String
    /**
     * Defaults to 0 with the empty constructor; no range check is done, so negative values are
     * stored as given.
     */
    var timePassedInSec: Int = 0

    /**
     * Leaves addressMode, battleLinks, messageType and text unset; reading any of them, including
     * through toString, throws until it is assigned.
     */
    constructor()

    constructor(
        addressMode: ChatAddressMode,
        battleLinks: List<BattleChatLink>,
        channel: String?,
        links: MutableList<String>?,
        messageType: MessageType,
        sourceUser: UserStatus?,
        targetUser: UserStatus?,
        text: String,
        timePassedInSec: Int
    ) {
        this.addressMode = addressMode
        this.battleLinks = battleLinks
        this.channel = channel
        this.links = links
        this.messageType = messageType
        this.sourceUser = sourceUser
        this.targetUser = targetUser
        this.text = text
        this.timePassedInSec = timePassedInSec
    }

    override fun toString(): String {
        var str = "ChatMessage ["
        str += "addressMode = ${this.addressMode} "
        // Printing the list calls each BattleChatLink's toString, which throws if any element
        // still has unset lateinit fields.
        str += "battleLinks = ${this.battleLinks} "
        str += "channel = ${this.channel} "
        str += "links = ${this.links} "
        str += "messageType = ${this.messageType} "
        str += "sourceUser = ${this.sourceUser} "
        str += "targetUser = ${this.targetUser} "
        str += "text = ${this.text} "
        str += "timePassedInSec = ${this.timePassedInSec} "
        str += "]"
        return str
    }
}
