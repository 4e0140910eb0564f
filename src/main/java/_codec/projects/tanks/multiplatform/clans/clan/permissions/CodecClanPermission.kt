/*
 * Reads and writes ClanPermission enum values as one Int each. decode maps codes 0 to 6 through a
 * fixed table and throws on anything else, while encode writes the ordinal. For example, COMMANDER
 * round-trips as 1 only if it is declared second in the enum.
 */
package _codec.projects.tanks.multiplatform.clans.clan.permissions

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class CodecClanPermission : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // Any code above 6 or below 0 reaches the else branch and throws.
        val code = protocolBuffer.buffer.readInt()
        return when (code) {
            0 -> projects.tanks.multiplatform.clans.clan.permissions.ClanPermission.SUPREME_COMMANDER
            1 -> projects.tanks.multiplatform.clans.clan.permissions.ClanPermission.COMMANDER
            2 -> projects.tanks.multiplatform.clans.clan.permissions.ClanPermission.OFFICER
            3 -> projects.tanks.multiplatform.clans.clan.permissions.ClanPermission.SERGEANT
            4 -> projects.tanks.multiplatform.clans.clan.permissions.ClanPermission.VETERAN
            5 -> projects.tanks.multiplatform.clans.clan.permissions.ClanPermission.PRIVATE
            6 -> projects.tanks.multiplatform.clans.clan.permissions.ClanPermission.NOVICE
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null is rejected because only the Int is written, with no marker for absence.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val value = (obj as projects.tanks.multiplatform.clans.clan.permissions.ClanPermission).ordinal
        protocolBuffer.buffer.writeInt(value)
    }

}
