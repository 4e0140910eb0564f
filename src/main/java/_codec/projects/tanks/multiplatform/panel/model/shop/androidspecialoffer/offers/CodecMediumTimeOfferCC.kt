/*
 * Encodes and decodes MediumTimeOfferCC, whose single field paintPreview is handled entirely by
 * the ImageResource codec that init fetches from the protocol.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.MediumTimeOfferCC

class CodecMediumTimeOfferCC() : ICodec {
    /**
     * Must be set by init before decode or encode; as a lateinit property, reading it sooner
     * throws UninitializedPropertyAccessException.
     */
    lateinit var codec_paintPreview : ICodec

    override fun init(protocol: IProtocol) {
        codec_paintPreview = protocol.getCodec(
            TypeCodecInfo(ImageResource::class, false)
        )
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val mediumTimeOfferCC = MediumTimeOfferCC()
        mediumTimeOfferCC.paintPreview = codec_paintPreview.decode(protocolBuffer) as ImageResource
        return mediumTimeOfferCC
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is refused with an exception instead of being encoded as an empty value, and the
        // cast below rejects objects of other types.
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val mediumTimeOfferCC = obj as MediumTimeOfferCC
        codec_paintPreview.encode(protocolBuffer, mediumTimeOfferCC.paintPreview)
    }
}
