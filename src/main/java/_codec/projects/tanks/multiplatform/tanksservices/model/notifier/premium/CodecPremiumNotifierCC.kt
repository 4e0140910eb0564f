/*
 * Writes and reads PremiumNotifierCC as a single int, lifeTimeInSeconds, needing no other codecs,
 * so init does nothing.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.premium

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierCC

class CodecPremiumNotifierCC : ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = PremiumNotifierCC()
        // Being an Int, the lifetime tops out at Int.MAX_VALUE, 2147483647 seconds, roughly 68
        // years.
        obj.lifeTimeInSeconds = protocolBuffer.buffer.readInt()
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        obj as PremiumNotifierCC
        protocolBuffer.buffer.writeInt(obj.lifeTimeInSeconds)
    }

}
