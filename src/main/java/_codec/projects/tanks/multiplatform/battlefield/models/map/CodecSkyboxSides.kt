/*
 * Converts a SkyboxSides value to and from a ProtocolBuffer as six texture resources, one per cube
 * face. init stores one TextureResource codec per face, and decode and encode hand each face to
 * its codec in the same order: back, bottom, front, left, right, top. init must run first, or
 * reading an unset lateinit field throws.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.map

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.map.SkyboxSides

public class CodecSkyboxSides(): ICodec {
    public lateinit var codec_back: ICodec

    public lateinit var codec_bottom: ICodec

    public lateinit var codec_front: ICodec

    public lateinit var codec_left: ICodec

    public lateinit var codec_right: ICodec

    public lateinit var codec_top: ICodec

    public override fun init(protocol: IProtocol) {
        // All six lookups pass identical type info with the flag false, so the separate fields
        // only keep one codec reference per face.
        codec_back = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_bottom = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_front = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_left = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_right = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_top = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    public override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // Every face has the same type, so if the order here stops matching encode, textures land
        // on the wrong faces with no error raised.
        val res = SkyboxSides()
        res.back = codec_back.decode(protocolBuffer) as TextureResource
        res.bottom = codec_bottom.decode(protocolBuffer) as TextureResource
        res.front = codec_front.decode(protocolBuffer) as TextureResource
        res.left = codec_left.decode(protocolBuffer) as TextureResource
        res.right = codec_right.decode(protocolBuffer) as TextureResource
        res.top = codec_top.decode(protocolBuffer) as TextureResource
        return res
    }

    public override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected before any byte is written, so the buffer is left untouched, and an
        // object of another type fails at the cast instead.
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val castedObj = obj as SkyboxSides
        codec_back.encode(protocolBuffer, castedObj.back)
        codec_bottom.encode(protocolBuffer, castedObj.bottom)
        codec_front.encode(protocolBuffer, castedObj.front)
        codec_left.encode(protocolBuffer, castedObj.left)
        codec_right.encode(protocolBuffer, castedObj.right)
        codec_top.encode(protocolBuffer, castedObj.top)
    }
}
