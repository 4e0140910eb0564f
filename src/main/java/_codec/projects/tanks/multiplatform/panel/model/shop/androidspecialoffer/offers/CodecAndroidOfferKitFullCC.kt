/*
 * Encodes and decodes AndroidOfferKitFullCC, a wrapper whose only content is one
 * AndroidOfferKitFullData value. All its bytes come from the nested codec that init fetches from
 * the protocol, so init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData

class CodecAndroidOfferKitFullCC() : ICodec {
    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException, as with
     * any lateinit property.
     */
    lateinit var codec_kitFullData : ICodec

    override fun init(protocol: IProtocol) {
        codec_kitFullData = protocol.getCodec(
            TypeCodecInfo(AndroidOfferKitFullData::class, false)
        )
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val androidOfferKitFullCC = AndroidOfferKitFullCC()
        androidOfferKitFullCC.kitFullData = codec_kitFullData.decode(protocolBuffer) as AndroidOfferKitFullData
        return androidOfferKitFullCC
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is refused here rather than written, and an object of another type fails
        // at the cast below with ClassCastException.
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val androidOfferKitFullCC = obj as AndroidOfferKitFullCC
        codec_kitFullData.encode(protocolBuffer, androidOfferKitFullCC.kitFullData)
    }
}
