/*
 * Serializes ColoringCC as two texture resources written one after the other, the animated
 * multiframe texture first and then the plain texture. Each is handled by a codec resolved in
 * init, which must run before encode or decode.
 */
package _codec.projects.tanks.multiplatform.commons.models.coloring

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.commons.models.coloring.ColoringCC

class CodecColoringCC : ICodec {
    lateinit var codec_animatedColoring: ICodec

    lateinit var codec_coloring: ICodec

    override fun init(p: IProtocol) {
        codec_animatedColoring = p.getCodec(TypeCodecInfo(MultiframeTextureResource::class, true))
        codec_coloring = p.getCodec(TypeCodecInfo(TextureResource::class, true))
    }

    override fun decode(buffer: ProtocolBuffer): Any = ColoringCC().apply {
        // Both fields are cast to nullable types, so either texture may be decoded as null.
        animatedColoring = codec_animatedColoring.decode(buffer) as MultiframeTextureResource?
        coloring = codec_coloring.decode(buffer) as TextureResource?
    }

    /**
     * Encode must visit the fields in the same order as decode, because the buffer is read in
     * sequence with no field tags. Swapping the order would hand each codec the other's data.
     */
    override fun encode(buffer: ProtocolBuffer, value: Any?) {
        val packet = (value ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")) as ColoringCC
        codec_animatedColoring.encode(buffer, packet.animatedColoring)
        codec_coloring.encode(buffer, packet.coloring)
    }
}
