/*
 * Converts DescriptionMediaCC by passing its image and then its video to resource codecs that init
 * gets from the protocol. Both directions use the same order.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.descriptionmedia

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import alternativa.resources.types.VideoResource
import projects.tanks.multiplatform.garage.models.item.descriptionmedia.DescriptionMediaCC

class CodecDescriptionMediaCC : ICodec {

    override fun init(protocol: IProtocol) {
        // Both codecs are requested with the flag set to true, and decode casts their results to
        // nullable types, so either field may come back as null.
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
        codec_video = protocol.getCodec(TypeCodecInfo(VideoResource::class, true))
    }

    lateinit var codec_image: ICodec
    lateinit var codec_video: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = DescriptionMediaCC()
        res.image = codec_image.decode(protocolBuffer) as ImageResource?
        res.video = codec_video.decode(protocolBuffer) as VideoResource?
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
        // Only the outer object must be non-null; its image or video may still be null when passed
        // on.
        if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        optional as DescriptionMediaCC
        codec_image.encode(protocolBuffer, optional.image)
        codec_video.encode(protocolBuffer, optional.video)
    }
}
