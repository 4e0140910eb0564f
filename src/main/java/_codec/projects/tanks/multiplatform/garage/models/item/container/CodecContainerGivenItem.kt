/*
 * Encodes and decodes a ContainerGivenItem field by field: container item category, Int count,
 * garage view category, Long item id, image resource and name. init resolves the four sub-codecs.
 * encode and decode then walk the fields in the same sequence, mixing sub-codec calls with raw Int
 * and Long buffer access. Reordering one method without the other misaligns every field that
 * follows.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory

class CodecContainerGivenItem : ICodec {
    lateinit var codec_category: ICodec /* kotlin.Enum<projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory!> */
    lateinit var codec_garageItemCategory: ICodec /* kotlin.Enum<projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum!> */
    lateinit var codec_image: ICodec /* alternativa.resources.types.ImageResource */
    lateinit var codec_name: ICodec /* kotlin.String */

    override fun init(protocol: IProtocol) {
        codec_category = protocol.getCodec(EnumCodecInfo(ContainerItemCategory::class, false))
        // Unlike the other three lookups, this one passes true, and decode matches it by casting
        // the result to a nullable ItemViewCategoryEnum, so garageItemCategory is the only field
        // here read as possibly null.
        codec_garageItemCategory = protocol.getCodec(EnumCodecInfo(ItemViewCategoryEnum::class, true))
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
        optionalObject ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val containerGivenItem = optionalObject as ContainerGivenItem
        codec_category.encode(protocolBuffer, containerGivenItem.category)
        // count and garageItemId are written without codecs, as an Int and a Long placed directly
        // on the buffer between the codec-encoded fields.
        protocolBuffer.buffer.writeInt(containerGivenItem.count)
        codec_garageItemCategory.encode(protocolBuffer, containerGivenItem.garageItemCategory)
        protocolBuffer.buffer.writeLong(containerGivenItem.garageItemId)
        codec_image.encode(protocolBuffer, containerGivenItem.image)
        codec_name.encode(protocolBuffer, containerGivenItem.name)
    }

    /**
     * Starts from a default ContainerGivenItem and overwrites each field as it is read.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        var containerGivenItem = ContainerGivenItem()
        containerGivenItem.category = codec_category.decode(protocolBuffer) as ContainerItemCategory
        containerGivenItem.count = protocolBuffer.buffer.readInt()
        containerGivenItem.garageItemCategory = codec_garageItemCategory.decode(protocolBuffer) as ItemViewCategoryEnum?
        containerGivenItem.garageItemId = protocolBuffer.buffer.readLong()
        containerGivenItem.image = codec_image.decode(protocolBuffer) as ImageResource
        containerGivenItem.name = codec_name.decode(protocolBuffer) as String
        return containerGivenItem;
    }
}
