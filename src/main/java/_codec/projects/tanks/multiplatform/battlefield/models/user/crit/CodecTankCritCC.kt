/*
 * Converts a TankCritCC to and from a protocol buffer. The critical-hit size is read and written
 * directly as a short, and the texture goes through a sub-codec that init must fetch from the
 * protocol before any decode or encode call. Both methods walk the two fields in the same order,
 * so they must be changed together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.crit

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import projects.tanks.multiplatform.battlefield.models.user.crit.TankCritCC

class CodecTankCritCC :ICodec{
    lateinit var codec_criticalHitTexture:ICodec

    override fun init(protocol: IProtocol){
        codec_criticalHitTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any{
        val res = TankCritCC()

        res.criticalHitSize = protocolBuffer.buffer.readShort()

        res.criticalHitTexture = codec_criticalHitTexture.decode(protocolBuffer) as MultiframeTextureResource

        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj:Any?){
        // A null object throws instead of writing anything, so nothing is written to the buffer
        // for it.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        obj as TankCritCC

        protocolBuffer.buffer.writeShort(obj.criticalHitSize)

        codec_criticalHitTexture.encode(protocolBuffer, obj.criticalHitTexture)

    }

}
