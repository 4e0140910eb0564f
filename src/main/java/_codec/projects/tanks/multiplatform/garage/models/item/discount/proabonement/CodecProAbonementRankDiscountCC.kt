/*
 * Reads and writes a ProAbonementRankDiscountCC as a single double, the per-rank percent discount.
 * It uses no nested codecs, so init stays empty.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.discount.proabonement

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.discount.proabonement.ProAbonementRankDiscountCC

class CodecProAbonementRankDiscountCC : ICodec {
    override fun init(protocol: IProtocol) {
        
        
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val codecStruct = ProAbonementRankDiscountCC()
        codecStruct.percentDiscountPerRank = protocolBuffer.buffer.readDouble()


        return codecStruct
    }


    override fun encode(protocolBuffer: ProtocolBuffer, it: Any?) {
        // A null value throws before anything reaches the buffer, and a value of another type
        // fails at the cast.
        if (it == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.") }
        val codecStruct = it as ProAbonementRankDiscountCC


        protocolBuffer.buffer.writeDouble(codecStruct.percentDiscountPerRank)

    }
}
