/*
 * Maps ConfirmEmailStatus values to and from a single int read or written straight on the raw
 * buffer. It uses no nested codecs, so init has nothing to set up and may be left empty.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.emailconfirm

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.entrance.model.entrance.emailconfirm.ConfirmEmailStatus

class CodecConfirmEmailStatus : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val buffer = protocolBuffer.buffer
        // The code is read directly from the underlying buffer, not through another codec.
        val codeKey = buffer.readInt()

        // Wire codes are fixed and do not follow the enum declaration order
        return when (codeKey) {
            0 -> ConfirmEmailStatus.OK_EXISTS
            1 -> ConfirmEmailStatus.OK
            2 -> ConfirmEmailStatus.ERROR
            else -> throw Exception("Enum item not found for code $codeKey")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null status is rejected before any int is written.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        val codeKey = (obj as ConfirmEmailStatus).ordinal
        protocolBuffer.buffer.writeInt(codeKey)
    }
}
