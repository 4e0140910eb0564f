/*
 * Maps MountItemProperty values to and from a single int on the buffer, writing the enum ordinal
 * and reading through a fixed table of codes 0 to 4.
 */
package _codec.projects.tanks.multiplatform.garage.models.garagepreview

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.garagepreview.MountItemProperty

class CodecMountItemProperty : ICodec {


    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // For example, a read of 3 yields ELEVATING_WEAPON, and any code outside 0..4 raises an
        // exception naming that code.
        val value = protocolBuffer.buffer.readInt()
        when (value) {
            0 -> { // TRACKED_CHASSIS
                return MountItemProperty.TRACKED_CHASSIS
            }
            1 -> { // HOVER_CHASSIS
                return MountItemProperty.HOVER_CHASSIS
            }
            2 -> { // ROTATING_WEAPON
                return MountItemProperty.ROTATING_WEAPON
            }
            3 -> { // ELEVATING_WEAPON
                return MountItemProperty.ELEVATING_WEAPON
            }
            4 -> { // FIXED_WEAPON
                return MountItemProperty.FIXED_WEAPON
            }
            else -> {
                throw Exception(("Enum item not found for code " + value))
            }
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if ((`object` == null)) {
            throw Exception(("Object is null. Use @ProtocolOptional annotation."))
        }
        val value = (`object` as MountItemProperty)
        // Values only survive a round trip if the enum declares its five items in the same order
        // as the codes in decode.
        val ordinal = value.ordinal
        protocolBuffer.buffer.writeInt(ordinal)
    }

}
