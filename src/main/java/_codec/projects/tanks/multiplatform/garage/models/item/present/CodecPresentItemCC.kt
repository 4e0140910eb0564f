/*
 * Converts a PresentItemCC to and from a ProtocolBuffer, carrying only its image field through an
 * ImageResource codec obtained from the protocol. init must run before decode or encode, because
 * codec_image is lateinit and reading it earlier throws UninitializedPropertyAccessException.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.present

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.models.item.present.PresentItemCC

class CodecPresentItemCC : ICodec {
    lateinit var codec_image: ICodec
    
    override fun init(protocol: IProtocol) {
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = PresentItemCC()
        // Throws ClassCastException if the image codec returns anything other than an
        // ImageResource.
        cc.image = codec_image.decode(protocolBuffer) as ImageResource
        return cc
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as PresentItemCC
        codec_image.encode(protocolBuffer, cc.image)
    }
    
    
}
