/*
 * Reads and writes a SkinPreviewCC that holds one image resource, through an image codec that the
 * protocol supplies in init.
 */
package _codec.projects.tanks.multiplatform.garage.skins.skinpreview

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.skins.skinpreview.SkinPreviewCC

class CodecSkinPreviewCC : ICodec {
    lateinit var codec_preview: ICodec

    override fun init(protocol: IProtocol) {
        // Unlike the other codecs here, this one is requested with true as the second argument.
        // Decode then casts the result to a nullable ImageResource, so a null preview passes the
        // cast.
        codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = SkinPreviewCC()
        cc.preview = this.codec_preview.decode(protocolBuffer) as ImageResource?
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc =  obj as SkinPreviewCC
        this.codec_preview.encode(protocolBuffer, cc.preview)
    }
}
