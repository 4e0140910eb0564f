/*
 * Maps LayoutState to one int on the wire and back: decode turns the codes 0 to 5 into constants
 * through a fixed table and throws on any other code, while encode writes the constant's ordinal.
 */
package _codec.projects.tanks.multiplatform.commons.models.layout

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.models.layout.LayoutState

class CodecLayoutState() : ICodec {

    override fun init(protocol: IProtocol) {
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val enum = protocolBuffer.buffer.readInt()
        when (enum) {
            0 -> return LayoutState.MATCHMAKING
            1 -> return LayoutState.BATTLE_SELECT
            2 -> return LayoutState.GARAGE
            3 -> return LayoutState.BATTLE
            4 -> return LayoutState.RELOAD_SPACE
            5 -> return LayoutState.CLAN
            else -> throw Exception("Enum item not found for code " + enum)
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val unmodifiableObject = `object` as LayoutState
        // The round trip holds only while the enum declares its constants in the same order as the
        // decode table, for example GARAGE third so that it is written as 2.
        protocolBuffer.buffer.writeInt(unmodifiableObject.ordinal)
    }

}
