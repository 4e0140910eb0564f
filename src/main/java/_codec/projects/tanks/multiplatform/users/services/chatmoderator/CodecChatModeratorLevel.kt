/*
 * Converts a ChatModeratorLevel to and from a single int in a ProtocolBuffer. encode writes the
 * enum's ordinal and decode maps the int back through a fixed table, so the table must match the
 * enum's declaration order. For example, if EVENT_CHAT_CANDIDATE is declared eleventh, encode
 * writes 10 and decode maps 10 back to it.
 */
package _codec.projects.tanks.multiplatform.users.services.chatmoderator

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

public class CodecChatModeratorLevel : ICodec {
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val enumCode = protocolBuffer.buffer.readInt()
        // Any code outside 0 to 10, including negatives, throws instead of falling back to a
        // default.
        when (enumCode) {
            0 -> return ChatModeratorLevel.NONE
            1 -> return ChatModeratorLevel.COMMUNITY_MANAGER
            2 -> return ChatModeratorLevel.BATTLE_ADMINISTRATOR
            3 -> return ChatModeratorLevel.BATTLE_MODERATOR
            4 -> return ChatModeratorLevel.BATTLE_CANDIDATE
            5 -> return ChatModeratorLevel.ADMINISTRATOR
            6 -> return ChatModeratorLevel.MODERATOR
            7 -> return ChatModeratorLevel.CANDIDATE
            8 -> return ChatModeratorLevel.EVENT_CHAT_ADMIN
            9 -> return ChatModeratorLevel.EVENT_CHAT_MODERATOR
            10 -> return ChatModeratorLevel.EVENT_CHAT_CANDIDATE
            else -> throw Exception("Enum item not found for code " + enumCode)
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // The ordinal shifts whenever enum entries are reordered or inserted, and that changes the
        // int written for them.
        val value = (obj as ChatModeratorLevel).ordinal
        protocolBuffer.buffer.writeInt(value)
    }

    override fun init(protocol: IProtocol) {
    }
}
