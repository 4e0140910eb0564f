/*
 * Reads and writes an AbstractNotifier as just its userId long, with no nested codecs, so init is
 * empty.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier

class CodecAbstractNotifier : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = AbstractNotifier()
        obj.userId = protocolBuffer.buffer.readLong()
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null has no userId to write, so encoding fails here; the message points to
        // optional-marking as the way to send absent values.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        obj as AbstractNotifier
        protocolBuffer.buffer.writeLong(obj.userId)
    }

}
