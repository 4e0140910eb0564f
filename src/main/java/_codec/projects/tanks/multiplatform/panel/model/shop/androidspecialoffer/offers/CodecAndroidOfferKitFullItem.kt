/*
 * Reads and writes AndroidOfferKitFullItem as three consecutive values, name, preview and
 * resistance, each through a sub-codec that init obtains from the protocol, so init has to run
 * first. encode emits them in the same order that decode reads them.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullItem

class CodecAndroidOfferKitFullItem() : ICodec {
    lateinit var codec_name : ICodec
    lateinit var codec_preview : ICodec
    lateinit var codec_resistance : ICodec

    override fun init(protocol: IProtocol) {
        codec_name = protocol.getCodec(
            TypeCodecInfo(String::class, false)
        )
        codec_preview = protocol.getCodec(
            TypeCodecInfo(ImageResource::class, false)
        )
        // Unlike every other codec requested in these files, this one is built with true as its
        // last argument, and resistance is the only field decoded with a nullable cast, so decode
        // accepts an item whose resistance is null.
        codec_resistance = protocol.getCodec(
            EnumCodecInfo(ItemGarageProperty::class, true)
        )
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val androidOfferKitFullItem = AndroidOfferKitFullItem()
        androidOfferKitFullItem.name = codec_name.decode(protocolBuffer) as String
        androidOfferKitFullItem.preview = codec_preview.decode(protocolBuffer) as ImageResource
        androidOfferKitFullItem.resistance = codec_resistance.decode(protocolBuffer) as ItemGarageProperty?
        return androidOfferKitFullItem
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val androidOfferKitFullItem = obj as AndroidOfferKitFullItem
        codec_name.encode(protocolBuffer, androidOfferKitFullItem.name)
        codec_preview.encode(protocolBuffer, androidOfferKitFullItem.preview)
        codec_resistance.encode(protocolBuffer, androidOfferKitFullItem.resistance)
    }
}
