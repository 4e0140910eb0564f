/*
 * Turns a StreamWeaponCC into a fixed run of buffer values and back: one int followed by four
 * floats, with no tags or lengths between them. Decode therefore reads the fields in exactly the
 * order encode writes them. No sub-codecs are needed, so init does nothing.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon.StreamWeaponCC

class CodecStreamWeaponCC : ICodec {

    override fun init(protocol: IProtocol) {}

    override fun decode(protocolBuffer: ProtocolBuffer) : Any {
        val cc : StreamWeaponCC = StreamWeaponCC()
        cc.autofireRechargeIntervalMs = protocolBuffer.buffer.readInt()
        cc.energyCapacity = protocolBuffer.buffer.readFloat()
        cc.energyDischargeSpeed = protocolBuffer.buffer.readFloat()
        cc.energyRechargeSpeed = protocolBuffer.buffer.readFloat()
        cc.weaponTickIntervalMsec = protocolBuffer.buffer.readFloat()
        return cc
    }

    /**
     * Any reordering or change of type here must be mirrored in decode, because the reader relies
     * on position alone. An object that is not a StreamWeaponCC fails at the cast.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        
        val cc : StreamWeaponCC = obj as StreamWeaponCC

        protocolBuffer.buffer.writeInt(cc.autofireRechargeIntervalMs)
        protocolBuffer.buffer.writeFloat(cc.energyCapacity)
        protocolBuffer.buffer.writeFloat(cc.energyDischargeSpeed)
        protocolBuffer.buffer.writeFloat(cc.energyRechargeSpeed)
        protocolBuffer.buffer.writeFloat(cc.weaponTickIntervalMsec)
    }


}
