/*
 * Converts a RailgunCC to and from a protocol buffer as one int followed by one float, with no
 * tags or lengths, so decode must read in exactly the order encode writes.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunCC

class CodecRailgunCC : ICodec {

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = RailgunCC()
        cc.chargingTimeMsec = protocolBuffer.buffer.readInt()
        cc.weakeningCoeff = protocolBuffer.buffer.readFloat()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null instance is rejected with an exception, so nothing is written.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as RailgunCC
        protocolBuffer.buffer.writeInt(cc.chargingTimeMsec)
        protocolBuffer.buffer.writeFloat(cc.weakeningCoeff)
    }

    override fun init(protocol: IProtocol) {
    }

}
