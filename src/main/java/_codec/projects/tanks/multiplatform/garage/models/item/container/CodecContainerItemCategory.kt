/*
 * Maps ContainerItemCategory to and from an Int on the buffer. encode writes the constant's
 * ordinal, and decode turns the Int back through a fixed table. For a round trip to work, the
 * table must list the constants in their declaration order.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory

class CodecContainerItemCategory : ICodec {
    override fun init(protocol: IProtocol) {
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
        optionalObject ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val enumCodeValue = (optionalObject as ContainerItemCategory).ordinal
        protocolBuffer.buffer.writeInt(enumCodeValue)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val enumCodeValue = protocolBuffer.buffer.readInt()
        // Only codes 0 to 5 are accepted. A negative or larger value, such as 6, throws instead of
        // returning null.
        return when(enumCodeValue) {
            0 -> ContainerItemCategory.COMMON
            1 -> ContainerItemCategory.UNCOMMON
            2 -> ContainerItemCategory.RARE
            3 -> ContainerItemCategory.EPIC
            4 -> ContainerItemCategory.LEGENDARY
            5 -> ContainerItemCategory.EXOTIC

            else -> throw Exception("Enum item not found for code $enumCodeValue")
        }
    }
}
