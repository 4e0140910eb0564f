/*
 * Maps ControlPointState to one int on the buffer and back; with no nested codecs, init has
 * nothing to set up.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.point

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState

class CodecControlPointState : ICodec {
    override fun init(protocol: IProtocol) {}

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc: Int = protocolBuffer.buffer.readInt()
        // Codes 0, 1 and 2 give TEAM_A, TEAM_B and NEUTRAL; any other value, such as 3, throws.
        when (cc) {
            0 -> return ControlPointState.TEAM_A
            1 -> return ControlPointState.TEAM_B
            2 -> return ControlPointState.NEUTRAL
            else -> throw java.lang.Exception("Enum item not found for code " + cc)
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, o: Any?) {
        if (o == null) {
            throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc: ControlPointState = o as ControlPointState
        // The ordinal matches decode only while TEAM_A, TEAM_B and NEUTRAL stay declared in that
        // order.
        protocolBuffer.buffer.writeInt(cc.ordinal)
    }
}
