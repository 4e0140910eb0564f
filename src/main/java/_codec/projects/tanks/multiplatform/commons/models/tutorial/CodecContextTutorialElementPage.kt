/*
 * Serializes a ContextTutorialElementPage as five fields in a fixed order: body, extra, image,
 * title, then video. Each field goes through a codec obtained from the protocol. init must run
 * first to fill the lateinit codec fields. decode and encode then walk the fields in the same
 * order, so the wire layout depends on both methods keeping that order.
 */
package _codec.projects.tanks.multiplatform.commons.models.tutorial

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import alternativa.resources.types.VideoResource
import projects.tanks.multiplatform.commons.models.tutorial.ContextTutorialElementPage

class CodecContextTutorialElementPage : ICodec {
    /**
     * Each codec field stays unset until init runs, and calling decode or encode earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codec_body: ICodec
    lateinit var codec_extra: ICodec
    lateinit var codec_image: ICodec
    lateinit var codec_title: ICodec
    lateinit var codec_video: ICodec

    override fun init(protocol: IProtocol) {
        // The second TypeCodecInfo argument is false for body, extra and title and true for image
        // and video, which matches the nullable casts in decode.
        codec_body = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_extra = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
        codec_title = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_video = protocol.getCodec(TypeCodecInfo(VideoResource::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // The page starts empty and is filled field by field. Each nested codec consumes its bytes
        // and leaves the buffer positioned where the next read begins.
        val page = ContextTutorialElementPage()
        page.body = codec_body.decode(protocolBuffer) as String
        page.extra = codec_extra.decode(protocolBuffer) as Boolean
        page.image = codec_image.decode(protocolBuffer) as ImageResource?
        page.title = codec_title.decode(protocolBuffer) as String
        page.video = codec_video.decode(protocolBuffer) as VideoResource?
        return page
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null page throws, since this codec writes no marker for absence.
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val page = value as ContextTutorialElementPage
        codec_body.encode(protocolBuffer, page.body)
        codec_extra.encode(protocolBuffer, page.extra)
        // image and video may be null here, and their codecs were requested with the nullable flag
        // set to accept that.
        codec_image.encode(protocolBuffer, page.image)
        codec_title.encode(protocolBuffer, page.title)
        codec_video.encode(protocolBuffer, page.video)
    }
}
