/*
 * Turns a DiscountCC into values on a protocol buffer and back, as a float discount followed by
 * two ints for time left and time to start. Nothing nested is needed, so init has no work.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.discount

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.discount.DiscountCC

class CodecDiscountCC : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val codecStruct = DiscountCC()
        // Reads follow the exact order that encode writes, since the values go onto the buffer
        // without tags.
        codecStruct.discount = protocolBuffer.buffer.readFloat()
        codecStruct.timeLeftInSeconds = protocolBuffer.buffer.readInt()
        codecStruct.timeToStartInSeconds = protocolBuffer.buffer.readInt()


        return codecStruct
    }


    override fun encode(protocolBuffer: ProtocolBuffer, it: Any?) {
        // A null value throws before anything is written.
        if (it == null) { throw Exception("Object is null. Use @ProtocolOptional annotation.") }
        val codecStruct = it as DiscountCC


        protocolBuffer.buffer.writeFloat(codecStruct.discount)
        protocolBuffer.buffer.writeInt(codecStruct.timeLeftInSeconds)
        protocolBuffer.buffer.writeInt(codecStruct.timeToStartInSeconds)

    }
}
