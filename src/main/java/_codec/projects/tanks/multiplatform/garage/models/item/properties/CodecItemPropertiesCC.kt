/*
 * Serializes ItemPropertiesCC by passing its properties list to a single list codec whose elements
 * are ItemGaragePropertyData, the type CodecItemGaragePropertyData handles. init must run before
 * decode or encode so that the lateinit codec field is set.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.properties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.properties.ItemGaragePropertyData
import projects.tanks.multiplatform.garage.models.item.properties.ItemPropertiesCC

class CodecItemPropertiesCC : ICodec {
    lateinit var codec_properties: ICodec
    
    override fun init(protocol: IProtocol) {
        codec_properties = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ItemGaragePropertyData::class, false), false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ItemPropertiesCC()
        // The cast is unchecked because of type erasure, so an element of another type would only
        // fail later, when it is read from the list.
        cc.properties = codec_properties.decode(protocolBuffer) as List<ItemGaragePropertyData>
        return cc
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ItemPropertiesCC
        codec_properties.encode(protocolBuffer, cc.properties)
    }
    
    
}
