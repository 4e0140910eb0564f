/*
 * Serializes a TemperatureCC as a single float read from or written to the underlying buffer
 * directly, with no delegate codecs, so init has nothing to prepare.
 */
package _codec.projects.tanks.multiplatform.garage.models.garage.temperature

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.garage.temperature.TemperatureCC

class CodecTemperatureCC : ICodec {


    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = TemperatureCC()
        // This read mirrors encode exactly, one float and nothing more, so the buffer position
        // stays aligned for whatever follows.
        cc.temperatureAutoDecrement = protocolBuffer.buffer.readFloat()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if ((`object` == null)) {
            throw Exception(("Object is null. Use @ProtocolOptional annotation."))
        }
        val cc = `object` as TemperatureCC
        protocolBuffer.buffer.writeFloat(cc.temperatureAutoDecrement)
    }
}
