/*
 * Converts a RadarCC to and from the wire as two floats, enterRange then exitRange. No nested
 * codecs are involved, so init has nothing to set up. Decode and encode must keep the same field
 * order, or each value lands in the other field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.radar

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.radar.RadarCC

class CodecRadarCC: ICodec {

    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = RadarCC()
        cc.enterRange = protocolBuffer.buffer.readFloat()
    
        cc.exitRange = protocolBuffer.buffer.readFloat()
    
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null value is rejected outright rather than written, as the message says, because
        // absence must be declared with @ProtocolOptional.
        if(value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        val cc = value as RadarCC
        protocolBuffer.buffer.writeFloat(cc.enterRange)

        protocolBuffer.buffer.writeFloat(cc.exitRange)

    }
}
