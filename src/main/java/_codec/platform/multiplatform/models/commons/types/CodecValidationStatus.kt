/*
 * Maps ValidationStatus to an int code on the buffer and back without any sub-codecs, so init has
 * nothing to set up.
 */
package _codec.platform.multiplatform.models.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import platform.multiplatform.models.commons.types.ValidationStatus

class CodecValidationStatus : ICodec {

    override fun init(protocol:IProtocol) {
    }

    override fun decode(protocolBuffer:ProtocolBuffer):Any {
        // Decode uses a fixed table from 0 to 5. For example, 3 yields NOT_MATCH_PATTERN, and any
        // other code, including a negative one, throws.
        val code = protocolBuffer.getBuffer().readInt()
        when (code) {
            0 -> return ValidationStatus.TOO_SHORT
            1 -> return ValidationStatus.TOO_LONG
            2 -> return ValidationStatus.NOT_UNIQUE
            3 -> return ValidationStatus.NOT_MATCH_PATTERN
            4 -> return ValidationStatus.FORBIDDEN
            5 -> return ValidationStatus.CORRECT
            else -> throw Exception("Enum item not found for code $code")
        }
    }

    override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
        if (obj != null) {
            // Encode writes the enum ordinal, so a value survives a round trip only while the
            // declaration order of ValidationStatus matches the decode table.
            val ordinal = (obj as ValidationStatus).ordinal
            protocolBuffer.getBuffer().writeInt(ordinal)
        }
        else {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
    }
}
