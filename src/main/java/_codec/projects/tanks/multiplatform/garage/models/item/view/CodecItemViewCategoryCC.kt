/*
 * Converts an ItemViewCategoryCC to and from the protocol buffer by passing its single category
 * field to the enum codec that the protocol supplies. init must run before decode or encode
 * because it sets the lateinit codec_category, and using that property before it is set throws.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.view

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC

class CodecItemViewCategoryCC() : ICodec {
    lateinit var codec_category: ICodec

    override fun init(protocol: IProtocol) {
        codec_category = protocol.getCodec(EnumCodecInfo(ItemViewCategoryEnum::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ItemViewCategoryCC()
        // The cast assumes the enum codec returns an ItemViewCategoryEnum. Any other result throws
        // ClassCastException.
        cc.category = codec_category.decode(protocolBuffer) as ItemViewCategoryEnum
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc: ItemViewCategoryCC = obj as ItemViewCategoryCC
        codec_category.encode(protocolBuffer, cc.category)
    }

}
