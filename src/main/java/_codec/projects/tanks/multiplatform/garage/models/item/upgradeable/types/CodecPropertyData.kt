/*
 * Reads and writes a PropertyData as two Floats, finalValue before initialValue, followed by an
 * ItemProperty enum through the enum codec set up in init. Both methods walk the fields in that
 * order, so the buffer layout is finalValue, initialValue, property. Reordering the float lines in
 * only one method would silently swap the two values, because they have the same type.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.upgradeable.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.PropertyData

class CodecPropertyData : ICodec {
    lateinit var codec_property: ICodec

    override fun init(protocol: IProtocol) {
        codec_property = protocol.getCodec(
                EnumCodecInfo(ItemProperty::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer) : Any {
        val res = PropertyData()
        res.finalValue = protocolBuffer.buffer.readFloat()
        res.initialValue = protocolBuffer.buffer.readFloat()
        res.property = codec_property.decode(protocolBuffer) as ItemProperty
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, model: Any?) {
        if (model == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        model as PropertyData

        protocolBuffer.buffer.writeFloat(model.finalValue)
        protocolBuffer.buffer.writeFloat(model.initialValue)
        codec_property.encode(protocolBuffer, model.property)
    }
}
