/*
 * Serializes one RelativeProperty as its enum key, written by the RelativeProperties codec,
 * followed by a raw int value. decode reads the fields in the same order that encode writes them.
 * Swapping either side would misalign this entry and every later read from the buffer. init must
 * fill codec_property before any call.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.relativeproperties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperties
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperty

class CodecRelativeProperty: ICodec {
    lateinit var codec_property: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val newItem = RelativeProperty()
        newItem.property = codec_property.decode(protocolBuffer) as RelativeProperties
        // The value comes after the key, matching encode. For example, ARMOR with value 30 is sent
        // as the key's int followed by 30.
        newItem.value = protocolBuffer.buffer.readInt()
        return newItem
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedObject  = obj as RelativeProperty
        codec_property.encode(protocolBuffer, castedObject .property)
        protocolBuffer.buffer.writeInt(castedObject .value)
    }

    override fun init(protocol: IProtocol) {
        codec_property = protocol.getCodec(EnumCodecInfo(RelativeProperties::class, false))
    }
}
