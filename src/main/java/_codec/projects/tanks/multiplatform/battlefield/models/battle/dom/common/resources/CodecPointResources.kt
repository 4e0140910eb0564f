/*
 * Converts PointResources objects to and from a ProtocolBuffer for the battle protocol. init must
 * run first: it fetches one child codec per resource field from the protocol. decode and encode
 * then pass the same buffer through those child codecs, one field after another in the same fixed
 * order. Nothing is stored between calls except the child codecs.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources

class CodecPointResources : ICodec {
    /**
     * Each of these eight fields holds the child codec for the PointResources property it is named
     * after. They stay unassigned until init runs, so calling decode or encode before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codec_bluePedestalTexture: ICodec
    lateinit var codec_greenPedestalTexture: ICodec
    lateinit var codec_neutralPedestalTexture: ICodec
    lateinit var codec_pedestal: ICodec
    lateinit var codec_ray: ICodec
    lateinit var codec_rayTip: ICodec
    lateinit var codec_redPedestalTexture: ICodec
    lateinit var codec_upperDevice: ICodec

    /**
     * Five fields share the TextureResource codec type: the four pedestal textures and the ray.
     * The pedestal and upper device use Tanks3DSResource, and only the ray tip uses
     * MultiframeTextureResource.
     */
    override fun init(protocol: IProtocol) {
        codec_bluePedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_greenPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_neutralPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_pedestal = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
        codec_ray = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_rayTip = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_redPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_upperDevice = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // The buffer carries no field names, so values are read purely by position, in the same
        // order encode writes them. Swapping two lines here would put bytes into the wrong field
        // or fail the cast that follows.
        val obj = PointResources()
        obj.bluePedestalTexture = codec_bluePedestalTexture.decode(protocolBuffer) as TextureResource
        obj.greenPedestalTexture = codec_greenPedestalTexture.decode(protocolBuffer) as TextureResource
        obj.neutralPedestalTexture = codec_neutralPedestalTexture.decode(protocolBuffer) as TextureResource
        obj.pedestal = codec_pedestal.decode(protocolBuffer) as Tanks3DSResource
        obj.ray = codec_ray.decode(protocolBuffer) as TextureResource
        obj.rayTip = codec_rayTip.decode(protocolBuffer) as MultiframeTextureResource
        obj.redPedestalTexture = codec_redPedestalTexture.decode(protocolBuffer) as TextureResource
        obj.upperDevice = codec_upperDevice.decode(protocolBuffer) as Tanks3DSResource
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, any: Any?) {
        // A null object is rejected with an exception instead of being written, so the caller must
        // pass a PointResources instance.
        if (any == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj = any as PointResources
        codec_bluePedestalTexture.encode(protocolBuffer, obj.bluePedestalTexture)
        codec_greenPedestalTexture.encode(protocolBuffer, obj.greenPedestalTexture)
        codec_neutralPedestalTexture.encode(protocolBuffer, obj.neutralPedestalTexture)
        codec_pedestal.encode(protocolBuffer, obj.pedestal)
        codec_ray.encode(protocolBuffer, obj.ray)
        codec_rayTip.encode(protocolBuffer, obj.rayTip)
        codec_redPedestalTexture.encode(protocolBuffer, obj.redPedestalTexture)
        codec_upperDevice.encode(protocolBuffer, obj.upperDevice)
    }
}
