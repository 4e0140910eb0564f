/*
 * Serializes a ResistanceBackgroundCC as its one image resource, passing it to the ImageResource
 * codec fetched in init. That codec is requested with the flag true, and decode casts its result
 * to a nullable ImageResource, so a null background passes through as null.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.models.item.resistance.ResistanceBackgroundCC

class CodecResistanceBackgroundCC : ICodec {
    lateinit var codec_imageBackground: ICodec

    override fun init(protocol: IProtocol) {
        codec_imageBackground = protocol.getCodec(
                TypeCodecInfo(ImageResource::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer) : Any {
        val res = ResistanceBackgroundCC()
        res.imageBackground = codec_imageBackground.decode(protocolBuffer) as ImageResource?
        return res
    }

    /**
     * The null check covers only the model; imageBackground goes to the codec without a check.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, model: Any?) {
        if (model == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        model as ResistanceBackgroundCC

        codec_imageBackground.encode(protocolBuffer, model.imageBackground)
    }
}
