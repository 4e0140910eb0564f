/*
 * Serializes a BottomDescriptionCC as an optional description string followed by a list of image
 * resources. init gets both codecs from the protocol and must run before decode or encode. Both
 * methods use the same field order: description, then images.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.description

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.payment.modes.description.BottomDescriptionCC

class CodecBottomDescriptionCC : ICodec {
    lateinit var codec_description: ICodec
    lateinit var codec_images: ICodec

    override fun init(protocol: IProtocol) {
        // The true flag matches the nullable String? cast in decode, while the image list and its
        // elements are requested with false.
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_images = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ImageResource::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = BottomDescriptionCC()
        cc.description = codec_description.decode(protocolBuffer) as String?
        cc.images = codec_images.decode(protocolBuffer) as List<ImageResource>
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Only the whole object must be non-null. A null description is passed on to its own
        // codec.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as BottomDescriptionCC
        codec_description.encode(protocolBuffer, cc.description)
        codec_images.encode(protocolBuffer, cc.images)
    }

}
