/*
 * Writes and reads an ItemCategoryCC as a single ItemCategoryEnum value, using the enum codec that
 * init gets from the protocol. encode and decode both depend on init having run first.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.category

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC

class CodecItemCategoryCC : ICodec {
    lateinit var codec_category: ICodec /* kotlin.Enum<projects.tanks.multiplatform.commons.types.ItemCategoryEnum!> */

    override fun init(protocol: IProtocol) {
        codec_category = protocol.getCodec(EnumCodecInfo(ItemCategoryEnum::class, false))
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
        // A null object throws here rather than being encoded as an empty value.
        optionalObject ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val itemCategoryCC = optionalObject as ItemCategoryCC
        codec_category.encode(protocolBuffer, itemCategoryCC.category)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        var itemCategoryCC = ItemCategoryCC()
        // The decoded value is cast to ItemCategoryEnum, so a codec that returned any other type
        // would fail with a ClassCastException.
        itemCategoryCC.category = codec_category.decode(protocolBuffer) as ItemCategoryEnum
        return itemCategoryCC;
    }
}
