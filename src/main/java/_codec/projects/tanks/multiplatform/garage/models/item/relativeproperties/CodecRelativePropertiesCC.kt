/*
 * Serializes a RelativePropertiesCC as nothing but its properties list, delegating to a list codec
 * that init obtains from the protocol. That codec is requested with a TypeCodecInfo for
 * RelativeProperty, so its entries are tied to the per-entry property-and-value format. init must
 * run first, because codec_properties is lateinit.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.relativeproperties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativePropertiesCC
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativeProperty

class CodecRelativePropertiesCC: ICodec {
    lateinit var codec_properties: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val newItem = RelativePropertiesCC()
        // The cast to List<RelativeProperty> is unchecked because of generic erasure, so a wrong
        // element type shows up only later, when the entries are used.
        newItem.properties = codec_properties.decode(protocolBuffer) as List<RelativeProperty>
        return newItem
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val castedObject  = obj as RelativePropertiesCC
        codec_properties.encode(protocolBuffer, castedObject .properties)
    }

    override fun init(protocol: IProtocol) {
        codec_properties = protocol.getCodec(ListCodecInfo(TypeCodecInfo(RelativeProperty::class, false), false))
    }
}
