/*
 * Writes DelayMountCategoryCC to the buffer as four consecutive integers in a fixed order: armor,
 * drone, resistance, then weapon.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.delaymount

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.delaymount.DelayMountCategoryCC

class CodecDelayMountCategoryCC : ICodec {

    /**
     * No codecs are needed, because every field goes straight to the buffer as an int.
     */
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = DelayMountCategoryCC()
        // The read order must match encode exactly. If two lines were swapped, the drone delay
        // would be silently stored as the armor delay, because the values carry no tags.
        res.delayMountArmorInSec = protocolBuffer.buffer.readInt()
        res.delayMountDroneInSec = protocolBuffer.buffer.readInt()
        res.delayMountResistanceInSec = protocolBuffer.buffer.readInt()
        res.delayMountWeaponInSec = protocolBuffer.buffer.readInt()
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
        if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        optional as DelayMountCategoryCC
        protocolBuffer.buffer.writeInt(optional.delayMountArmorInSec)
        protocolBuffer.buffer.writeInt(optional.delayMountDroneInSec)
        protocolBuffer.buffer.writeInt(optional.delayMountResistanceInSec)
        protocolBuffer.buffer.writeInt(optional.delayMountWeaponInSec)
    }
}
