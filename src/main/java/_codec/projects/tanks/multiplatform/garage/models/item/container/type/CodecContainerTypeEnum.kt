/*
 * Maps ContainerTypeEnum to a 32-bit integer code: encode writes the constant's ordinal, and
 * decode turns the code back through a fixed table of eight constants. A value survives a round
 * trip only while the enum's declared order matches that table; for example, SKIN_BOX must be the
 * fifth declared constant for its ordinal to be 4.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container.type

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum

class CodecContainerTypeEnum : ICodec {

    /**
     * Nothing is set up because this codec uses no other codecs.
     */
    override fun init(protocol: IProtocol) {
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        var value: ContainerTypeEnum?
        val code = protocolBuffer.buffer.readInt()
        // Any code outside 0..7, including a negative one, makes decode throw an exception rather
        // than return null.
        value = when (code) {
            0 -> {
                ContainerTypeEnum.LOOT_BOX
            }
            1 -> {
                ContainerTypeEnum.MOBILE
            }
            2 -> {
                ContainerTypeEnum.WEEKLY
            }
            3 -> {
                ContainerTypeEnum.OLD_WEEKLY
            }
            4 -> {
                ContainerTypeEnum.SKIN_BOX
            }
            5 -> {
                ContainerTypeEnum.TANKCOIN_BOX
            }
            6 -> {
                ContainerTypeEnum.SUPPLY_BOX
            }
            7 -> {
                ContainerTypeEnum.EVENT_BOX
            }
            else -> throw Exception("Enum item not found for code $code")
        }
        return value
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
        if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        optional as ContainerTypeEnum
        val code = optional.ordinal
        protocolBuffer.buffer.writeInt(code)
    }
}
