/*
 * Reads and writes RelativeProperties as one int, using the same scheme as the rarity enum codec.
 * decode maps codes 0 through 9 to named constants and throws on anything else, while encode
 * writes the ordinal. For example, writing RANGE produces its ordinal, and that reads back as
 * RANGE only if the ordinal is 8.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.relativeproperties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperties

class CodecRelativeProperties: ICodec {

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val keyCodeInt = protocolBuffer.buffer.readInt()
        return when(keyCodeInt) {
            0 -> RelativeProperties.ARMOR
            1 -> RelativeProperties.SPEED
            2 -> RelativeProperties.HANDLING
            3 -> RelativeProperties.MASS
            4 -> RelativeProperties.SIZE
            5 -> RelativeProperties.BURST_DAMAGE
            6 -> RelativeProperties.DPS
            7 -> RelativeProperties.FIRE_RATE
            8 -> RelativeProperties.RANGE
            9 -> RelativeProperties.COMPLEXITY
            else -> throw Exception("Enum item not found for code $keyCodeInt")
        }
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        protocolBuffer.buffer.writeInt((obj as RelativeProperties).ordinal)
    }

    /**
     * This codec holds no nested codecs, so init has nothing to resolve and decode and encode work
     * even if it is never called.
     */
    override fun init(protocol: IProtocol) {

    }
}
