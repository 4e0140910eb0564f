/*
 * Maps each IsisState value to and from a single int on the buffer. No nested codecs are involved,
 * so init has nothing to set up.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisState

class CodecIsisState : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val intValue: Int = protocolBuffer.buffer.readInt()
        // decode uses the fixed codes 0 to 3, but encode writes ordinal. A round trip holds only
        // while IsisState declares OFF, IDLE, HEALING, DAMAGING in that order. Any other code,
        // such as 4 or -1, throws.
        return when (intValue) {
            0 -> IsisState.OFF
            1 -> IsisState.IDLE
            2 -> IsisState.HEALING
            3 -> IsisState.DAMAGING
            else -> throw Exception("Enum item not found for code $intValue")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // A non-IsisState object throws ClassCastException here, before anything is written.
        val intValue: Int = (obj as IsisState).ordinal
        protocolBuffer.buffer.writeInt(intValue)
    }
}
