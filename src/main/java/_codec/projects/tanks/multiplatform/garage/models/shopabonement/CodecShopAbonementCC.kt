/*
 * Serializes a ShopAbonementCC to and from a ProtocolBuffer as one field, its shopCategory, using
 * an enum codec that the protocol supplies. init must run before decode or encode, because both
 * read the lateinit codec field, and Kotlin throws if that field is read while unset.
 */
package _codec.projects.tanks.multiplatform.garage.models.shopabonement

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.garage.models.shopabonement.ShopAbonementCC

public class CodecShopAbonementCC() : ICodec {
    lateinit var codec_shopCategory: ICodec

    override fun init(protocol: IProtocol) {
        codec_shopCategory = protocol.getCodec(EnumCodecInfo(ShopCategoryEnum::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val _res = ShopAbonementCC().apply {
            // The cast fails at runtime if the delegated codec returns anything other than a
            // ShopCategoryEnum.
            this.shopCategory = codec_shopCategory.decode(protocolBuffer) as ShopCategoryEnum
        }
        return _res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object throws before anything is written, so a failed encode leaves the buffer
        // unchanged.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val value = obj as ShopAbonementCC
        codec_shopCategory.encode(protocolBuffer, value.shopCategory)
    }
}
