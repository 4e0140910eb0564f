/*
 * Converts a RicochetCC to and from a protocol buffer as seven raw values, six floats and one int,
 * in alphabetical order of field name. Decode and encode walk the same sequence, and the int sits
 * fourth, so the reader and writer must agree on each value's type as well as its position.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetCC

class CodecRicochetCC : ICodec {

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = RicochetCC()
        cc.energyCapacity = protocolBuffer.buffer.readFloat()
        cc.energyPerShot = protocolBuffer.buffer.readFloat()
        cc.energyRechargeSpeed = protocolBuffer.buffer.readFloat()
        // The only int field; reading it as a float would shift every later value.
        cc.maxRicochetCount = protocolBuffer.buffer.readInt()
        cc.shellRadius = protocolBuffer.buffer.readFloat()
        cc.shellSpeed = protocolBuffer.buffer.readFloat()
        cc.shotDistance = protocolBuffer.buffer.readFloat()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // A non-RicochetCC argument fails this cast with ClassCastException before anything is
        // written.
        val cc = obj as RicochetCC
        protocolBuffer.buffer.writeFloat(cc.energyCapacity)
        protocolBuffer.buffer.writeFloat(cc.energyPerShot)
        protocolBuffer.buffer.writeFloat(cc.energyRechargeSpeed)
        protocolBuffer.buffer.writeInt(cc.maxRicochetCount)
        protocolBuffer.buffer.writeFloat(cc.shellRadius)
        protocolBuffer.buffer.writeFloat(cc.shellSpeed)
        protocolBuffer.buffer.writeFloat(cc.shotDistance)
    }

    override fun init(protocol: IProtocol) {
    }

}
