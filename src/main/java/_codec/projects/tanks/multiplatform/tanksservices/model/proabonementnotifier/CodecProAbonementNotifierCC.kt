/*
 * Carries ProAbonementNotifierCC as a single int, its abonementRemainingTimeInSec value, with no
 * nested codecs, so init has nothing to resolve.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.proabonementnotifier

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.tanksservices.model.proabonementnotifier.ProAbonementNotifierCC

class CodecProAbonementNotifierCC : ICodec {

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ProAbonementNotifierCC()
        cc.abonementRemainingTimeInSec = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // decode always yields a new object, but encode refuses null and throws instead of writing
        // anything.
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ProAbonementNotifierCC
        protocolBuffer.buffer.writeInt(cc.abonementRemainingTimeInSec)
    }

    override fun init(protocol: IProtocol) {
    }
}
