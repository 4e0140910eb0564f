/*
 * Maps TargetingMode to a single int on the wire. Encode writes the enum ordinal, and decode turns
 * 0, 1 or 2 back into NONE, KEYBOARD or MOUSE_LOOK. Any other code throws.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.statistics.targetingmode

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.statistics.targetingmode.TargetingMode

class CodecTargetingMode: ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val code = protocolBuffer.buffer.readInt()
        when (code) {
            0 -> return TargetingMode.NONE
            1 -> return TargetingMode.KEYBOARD
            2 -> return TargetingMode.MOUSE_LOOK
            else -> throw Exception("Enum item not found for code $code")
        }

    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if(value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        // Encoding relies on ordinal while decoding uses the fixed table above, so the enum's
        // constant order must match that table. For example, if MOUSE_LOOK were declared first it
        // would be written as 0 and read back as NONE.
        val ordinal = (value as TargetingMode).ordinal
        protocolBuffer.buffer.writeInt(ordinal)
    }
}
