/*
 * Turns a DescriptionRewards object into bytes on a ProtocolBuffer and back. The codecs for each
 * field are fetched from the protocol in init, which must run before decode or encode. Both
 * methods then handle the fields in one fixed order: category, count, description, name, preview.
 * That order is the only thing that lines the bytes up between the two sides.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container.lootbox

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory
import projects.tanks.multiplatform.garage.models.item.container.lootbox.DescriptionRewards

class CodecDescriptionRewards : ICodec {
    lateinit var codec_category: ICodec
    lateinit var codec_description: ICodec
    lateinit var codec_name: ICodec
    lateinit var codec_preview: ICodec
    /**
     * Description and category are fetched with the flag set to true; decode casts just these two
     * to nullable types, while name and preview are cast to non-null types.
     */
    override fun init(protocol: IProtocol) {
        codec_category = protocol.getCodec(EnumCodecInfo(ContainerItemCategory::class, true))
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val descriptionRewards = DescriptionRewards()
        descriptionRewards.category = codec_category.decode(protocolBuffer) as ContainerItemCategory?
        descriptionRewards.count = protocolBuffer.buffer.readInt()
        descriptionRewards.description = codec_description.decode(protocolBuffer) as String?
        descriptionRewards.name = codec_name.decode(protocolBuffer) as String
        descriptionRewards.preview = codec_preview.decode(protocolBuffer) as ImageResource
        return descriptionRewards
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // Any object that is not a DescriptionRewards fails this cast with a ClassCastException
        // before any byte is written.
        val descriptionRewards = `object` as DescriptionRewards
        // Each write must mirror the read order in decode; moving one step would make the reader
        // parse the following bytes with the wrong codec.
        codec_category.encode(protocolBuffer, descriptionRewards.category)
        protocolBuffer.buffer.writeInt(descriptionRewards.count)
        codec_description.encode(protocolBuffer, descriptionRewards.description)
        codec_name.encode(protocolBuffer, descriptionRewards.name)
        codec_preview.encode(protocolBuffer, descriptionRewards.preview)
    }
}
