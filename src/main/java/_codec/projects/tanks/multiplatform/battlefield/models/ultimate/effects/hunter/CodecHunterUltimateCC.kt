/*
 * Converts a HunterUltimateCC to and from a ProtocolBuffer. init resolves the sub-codecs for two
 * textures and one sound. decode and encode then handle energy, hit sound, lightning and the z
 * offset in that order. Reordering a field on one side only would shift every later read.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.HunterUltimateCC

class CodecHunterUltimateCC : ICodec {
    lateinit var codec_energy : ICodec
    
    lateinit var codec_hitSound : ICodec
    
    lateinit var codec_lightning : ICodec
    
    /**
     * Must be called before decode or encode, since the lateinit codec fields are unset until
     * then.
     */
    override fun init(protocol: IProtocol) {
        codec_energy = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_hitSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_lightning = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any = HunterUltimateCC().apply {
        energy = codec_energy.decode(protocolBuffer) as TextureResource
        hitSound = codec_hitSound.decode(protocolBuffer) as SoundResource
        lightning = codec_lightning.decode(protocolBuffer) as TextureResource
        // The offset is the last field and is a raw float taken directly from the buffer, matching
        // the final write in encode.
        originPointZOffset = protocolBuffer.buffer.readFloat()
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null input throws instead of writing anything, so no partial data reaches the buffer.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        with(obj as HunterUltimateCC) {
            codec_energy.encode(protocolBuffer, energy)
            codec_hitSound.encode(protocolBuffer, hitSound)
            codec_lightning.encode(protocolBuffer, lightning)
            protocolBuffer.buffer.writeFloat(originPointZOffset)
        }
    }
}
