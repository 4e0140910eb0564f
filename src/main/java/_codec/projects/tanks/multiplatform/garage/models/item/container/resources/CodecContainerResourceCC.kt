/*
 * Turns the nine container images of a ContainerResourceCC to and from a ProtocolBuffer. Init
 * fetches one codec per image field from the protocol, and it must run before decode or encode, or
 * the lateinit fields throw. Decode and encode then visit the fields in the same fixed order. That
 * order is three groups (five-box, one-box, three-box), each covering image, light image and
 * opened image. There is no length or field tag, so both sides depend entirely on that shared
 * order.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container.resources

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import alternativa.resources.types.ScalableImageResource
import projects.tanks.multiplatform.garage.models.item.container.resources.ContainerResourceCC

class CodecContainerResourceCC : ICodec {
    lateinit var codec_fiveBoxImage: ICodec
    lateinit var codec_fiveBoxLightImage: ICodec
    lateinit var codec_fiveBoxOpenedImage: ICodec
    lateinit var codec_oneBoxImage: ICodec
    lateinit var codec_oneBoxLightImage: ICodec
    lateinit var codec_oneBoxOpenedImage: ICodec
    lateinit var codec_threeBoxImage: ICodec
    lateinit var codec_threeBoxLightImage: ICodec
    lateinit var codec_threeBoxOpenedImage: ICodec
    /**
     * Each group uses scalable images for the closed and opened pictures and a plain ImageResource
     * for the light picture. The five-box and three-box codecs are fetched with the flag true and
     * are cast to nullable types in decode. The one-box codecs use false and are cast to non-null
     * types.
     */
    override fun init(protocol: IProtocol) {
        codec_fiveBoxImage = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, true))
        codec_fiveBoxLightImage = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
        codec_fiveBoxOpenedImage = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, true))
        codec_oneBoxImage = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, false))
        codec_oneBoxLightImage = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_oneBoxOpenedImage = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, false))
        codec_threeBoxImage = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, true))
        codec_threeBoxLightImage = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
        codec_threeBoxOpenedImage = protocol.getCodec(TypeCodecInfo(ScalableImageResource::class, true))
    }

    /**
     * Reads happen in declaration order, so a buffer written for a different field order would
     * hand image bytes to the wrong codec without any check here.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val containerResourceCC = ContainerResourceCC()
        containerResourceCC.fiveBoxImage = codec_fiveBoxImage.decode(protocolBuffer) as ScalableImageResource?
        containerResourceCC.fiveBoxLightImage = codec_fiveBoxLightImage.decode(protocolBuffer) as ImageResource?
        containerResourceCC.fiveBoxOpenedImage =
            codec_fiveBoxOpenedImage.decode(protocolBuffer) as ScalableImageResource?
        containerResourceCC.oneBoxImage = codec_oneBoxImage.decode(protocolBuffer) as ScalableImageResource
        // These one-box casts are to non-null types, so a null from the codec makes the cast throw
        // instead of leaving the field empty.
        containerResourceCC.oneBoxLightImage = codec_oneBoxLightImage.decode(protocolBuffer) as ImageResource
        containerResourceCC.oneBoxOpenedImage =
            codec_oneBoxOpenedImage.decode(protocolBuffer) as ScalableImageResource
        containerResourceCC.threeBoxImage = codec_threeBoxImage.decode(protocolBuffer) as ScalableImageResource?
        containerResourceCC.threeBoxLightImage = codec_threeBoxLightImage.decode(protocolBuffer) as ImageResource?
        containerResourceCC.threeBoxOpenedImage =
            codec_threeBoxOpenedImage.decode(protocolBuffer) as ScalableImageResource?
        return containerResourceCC
    }

    /**
     * A null object is refused before anything is written, so a failed call leaves nothing partial
     * from this object in the buffer.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if (`object` == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // An object of any other type throws ClassCastException here, also before any write.
        val containerResourceCC = `object` as ContainerResourceCC
        // The writes must stay in the same order as the reads in decode. For example, swapping the
        // light and opened writes would make the reader decode an ImageResource with a
        // ScalableImageResource codec. That mismatch would shift every later field.
        codec_fiveBoxImage.encode(protocolBuffer, containerResourceCC.fiveBoxImage)
        codec_fiveBoxLightImage.encode(protocolBuffer, containerResourceCC.fiveBoxLightImage)
        codec_fiveBoxOpenedImage.encode(protocolBuffer, containerResourceCC.fiveBoxOpenedImage)
        codec_oneBoxImage.encode(protocolBuffer, containerResourceCC.oneBoxImage)
        codec_oneBoxLightImage.encode(protocolBuffer, containerResourceCC.oneBoxLightImage)
        codec_oneBoxOpenedImage.encode(protocolBuffer, containerResourceCC.oneBoxOpenedImage)
        codec_threeBoxImage.encode(protocolBuffer, containerResourceCC.threeBoxImage)
        codec_threeBoxLightImage.encode(protocolBuffer, containerResourceCC.threeBoxLightImage)
        codec_threeBoxOpenedImage.encode(protocolBuffer, containerResourceCC.threeBoxOpenedImage)
    }
}
