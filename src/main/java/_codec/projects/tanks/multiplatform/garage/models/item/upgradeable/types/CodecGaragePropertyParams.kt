/*
 * Handles GaragePropertyParams as an Int precision, a list of PropertyData, an ItemGarageProperty
 * enum and a Boolean, in that order in both directions. init builds three delegate codecs from the
 * protocol: a list codec wrapping the PropertyData type, an enum codec and a Boolean codec. Only
 * precision is read and written here directly; everything after it depends on the delegates using
 * the same layout when reading as when writing.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.PropertyData

class CodecGaragePropertyParams : ICodec {
    /**
     * Delegate for the whole properties list, so this class never iterates over the entries
     * itself.
     */
    lateinit var codec_properties: ICodec
    lateinit var codec_property: ICodec
    lateinit var codec_visibleInInfo: ICodec

    override fun init(protocol: IProtocol) {
        codec_properties = protocol.getCodec(
                ListCodecInfo(TypeCodecInfo(PropertyData::class, false), false))
        codec_property = protocol.getCodec(
                EnumCodecInfo(ItemGarageProperty::class, false))
        codec_visibleInInfo = protocol.getCodec(
                TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer) : Any {
        val res = GaragePropertyParams()
        res.precision = protocolBuffer.buffer.readInt()
        // The cast checks only that a List came back, because generic erasure means the element
        // type is not verified at runtime.
        res.properties = codec_properties.decode(protocolBuffer) as List<PropertyData>
        res.property = codec_property.decode(protocolBuffer) as ItemGarageProperty
        res.visibleInInfo = codec_visibleInInfo.decode(protocolBuffer) as Boolean
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, model: Any?) {
        if (model == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        model as GaragePropertyParams

        protocolBuffer.buffer.writeInt(model.precision)
        codec_properties.encode(protocolBuffer, model.properties)
        codec_property.encode(protocolBuffer, model.property)
        codec_visibleInInfo.encode(protocolBuffer, model.visibleInInfo)
    }
}
