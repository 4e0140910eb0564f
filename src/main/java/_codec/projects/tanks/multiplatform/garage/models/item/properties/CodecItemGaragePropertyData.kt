/*
 * Reads and writes an ItemGaragePropertyData as two values in sequence: first the property through
 * an enum codec for ItemGarageProperty, then the value through a String codec. Both codecs are
 * looked up once in init, which has to be called first because the fields are lateinit.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.properties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.garage.models.item.properties.ItemGaragePropertyData

class CodecItemGaragePropertyData : ICodec {
    lateinit var codec_property: ICodec
    lateinit var codec_value: ICodec
    
    override fun init(protocol: IProtocol) {
        codec_property = protocol.getCodec(EnumCodecInfo(ItemGarageProperty::class, false))
        codec_value = protocol.getCodec(TypeCodecInfo(String::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = ItemGaragePropertyData()
        // The enum is read before the string, and encode writes them in the same order; changing
        // only one side would misalign every later read from the buffer.
        data.property = codec_property.decode(protocolBuffer) as ItemGarageProperty
        data.value = codec_value.decode(protocolBuffer) as String
        return data
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as ItemGaragePropertyData
        codec_property.encode(protocolBuffer, data.property)
        codec_value.encode(protocolBuffer, data.value)
    }
    
    
}
