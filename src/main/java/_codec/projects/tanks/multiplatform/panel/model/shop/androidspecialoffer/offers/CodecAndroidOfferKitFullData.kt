/*
 * Converts AndroidOfferKitFullData to and from the protocol buffer one field at a time. init
 * fetches a sub-codec for each map, String and ImageResource field, while the two Int fields skip
 * sub-codecs and go straight to the underlying buffer. decode and encode walk the same fixed
 * sequence, which is alphabetical by property name: items, newArmor, newDamage, newModification,
 * oldArmor, oldDamage, oldModification, previewTank. This codec writes no field names or markers
 * of its own, so the two methods must change together, because a reordered step would make every
 * later field be read from the wrong place.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.MapCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullItem

class CodecAndroidOfferKitFullData() : ICodec {
    /**
     * Map codec with ItemViewCategoryEnum keys and AndroidOfferKitFullItem values, each described
     * with a false flag; the bytes for each item come from whatever codec the protocol supplies
     * for AndroidOfferKitFullItem.
     */
    lateinit var codec_items : ICodec
    lateinit var codec_newArmor : ICodec
    lateinit var codec_newDamage : ICodec
    lateinit var codec_oldArmor : ICodec
    lateinit var codec_oldDamage : ICodec
    lateinit var codec_previewTank : ICodec

    override fun init(protocol: IProtocol) {
        codec_items = protocol.getCodec(
            MapCodecInfo(EnumCodecInfo(ItemViewCategoryEnum::class, false), TypeCodecInfo(AndroidOfferKitFullItem::class, false), false)
        )
        codec_newArmor = protocol.getCodec(
            TypeCodecInfo(String::class, false)
        )
        codec_newDamage = protocol.getCodec(
            TypeCodecInfo(String::class, false)
        )
        codec_oldArmor = protocol.getCodec(
            TypeCodecInfo(String::class, false)
        )
        codec_oldDamage = protocol.getCodec(
            TypeCodecInfo(String::class, false)
        )
        codec_previewTank = protocol.getCodec(
            TypeCodecInfo(ImageResource::class, false)
        )
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val androidOfferKitFullData = AndroidOfferKitFullData()
        // Because of type erasure, this cast checks only that the result is a Map; a wrong key or
        // value type would show up later, where the entries are read.
        androidOfferKitFullData.items = codec_items.decode(protocolBuffer) as Map<ItemViewCategoryEnum, AndroidOfferKitFullItem>
        androidOfferKitFullData.newArmor = codec_newArmor.decode(protocolBuffer) as String
        androidOfferKitFullData.newDamage = codec_newDamage.decode(protocolBuffer) as String
        // newModification sits between newDamage and oldArmor in the stream and is read raw from
        // the buffer, with no sub-codec.
        androidOfferKitFullData.newModification = protocolBuffer.buffer.readInt()
        androidOfferKitFullData.oldArmor = codec_oldArmor.decode(protocolBuffer) as String
        androidOfferKitFullData.oldDamage = codec_oldDamage.decode(protocolBuffer) as String
        androidOfferKitFullData.oldModification = protocolBuffer.buffer.readInt()
        androidOfferKitFullData.previewTank = codec_previewTank.decode(protocolBuffer) as ImageResource
        return androidOfferKitFullData
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val androidOfferKitFullData = obj as AndroidOfferKitFullData
        codec_items.encode(protocolBuffer, androidOfferKitFullData.items)
        codec_newArmor.encode(protocolBuffer, androidOfferKitFullData.newArmor)
        codec_newDamage.encode(protocolBuffer, androidOfferKitFullData.newDamage)
        // Written at the same position decode reads it, right after newDamage; moving it would
        // shift oldArmor and everything after it.
        protocolBuffer.buffer.writeInt(androidOfferKitFullData.newModification)
        codec_oldArmor.encode(protocolBuffer, androidOfferKitFullData.oldArmor)
        codec_oldDamage.encode(protocolBuffer, androidOfferKitFullData.oldDamage)
        protocolBuffer.buffer.writeInt(androidOfferKitFullData.oldModification)
        codec_previewTank.encode(protocolBuffer, androidOfferKitFullData.previewTank)
    }
}
