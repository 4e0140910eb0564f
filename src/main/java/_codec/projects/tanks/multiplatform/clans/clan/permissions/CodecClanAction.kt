/*
 * Converts ClanAction enum values to and from a single Int in the protocol buffer. decode reads
 * the Int and maps it through a fixed code table, while encode writes the value's ordinal. The two
 * stay inverses only while the enum's declaration order matches codes 0 to 7, so adding or
 * reordering entries means updating both sides.
 */
package _codec.projects.tanks.multiplatform.clans.clan.permissions

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class CodecClanAction : ICodec {
    /**
     * Nothing to resolve here, since an action is written as a bare Int with no nested codecs.
     */
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        // Any Int outside 0 to 7, such as 8 or -1, throws instead of falling back to a default
        // action.
        return when (code) {
            0 -> projects.tanks.multiplatform.clans.clan.permissions.ClanAction.DELETE_CLAN
            1 -> projects.tanks.multiplatform.clans.clan.permissions.ClanAction.PERMISSION_DISTRIBUTION
            2 -> projects.tanks.multiplatform.clans.clan.permissions.ClanAction.REMOVE_FROM_CLAN
            3 -> projects.tanks.multiplatform.clans.clan.permissions.ClanAction.ADDING_TO_CLAN
            4 -> projects.tanks.multiplatform.clans.clan.permissions.ClanAction.ACCESS_BLOCK
            5 -> projects.tanks.multiplatform.clans.clan.permissions.ClanAction.BATTLE_GROUPS
            6 -> projects.tanks.multiplatform.clans.clan.permissions.ClanAction.INVITE_TO_CLAN
            7 -> projects.tanks.multiplatform.clans.clan.permissions.ClanAction.EDIT_PROFILE
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // A non-ClanAction argument fails at this cast with a ClassCastException before anything
        // is written.
        val value = (obj as projects.tanks.multiplatform.clans.clan.permissions.ClanAction).ordinal
        protocolBuffer.buffer.writeInt(value)
    }

}
