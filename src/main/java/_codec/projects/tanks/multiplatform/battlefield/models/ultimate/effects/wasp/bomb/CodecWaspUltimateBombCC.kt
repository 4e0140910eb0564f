/*
 * Converts WaspUltimateBombCC values to and from a ProtocolBuffer. Ten resource fields go through
 * sub-codecs fetched in init, and a trailing timeLeft integer is read and written directly on the
 * underlying buffer. init must run before decode or encode, because the codec fields are lateinit.
 * Both directions use the same fixed sequence: two sounds, countdown, craterDecal, farCountdown,
 * four bang textures and the bang sound in between, the wave texture, then timeLeft. A change to
 * the order in one method must be made in the other too.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb.WaspUltimateBombCC

class CodecWaspUltimateBombCC : ICodec {
    lateinit var codec_bombBeepSound: ICodec
    lateinit var codec_bombPlacedSound: ICodec
    lateinit var codec_countdown: ICodec
    lateinit var codec_craterDecal: ICodec
    lateinit var codec_farCountdown: ICodec
    lateinit var codec_nuclearBangFlame: ICodec
    lateinit var codec_nuclearBangLight: ICodec
    lateinit var codec_nuclearBangSmoke: ICodec
    lateinit var codec_nuclearBangSound: ICodec
    lateinit var codec_nuclearBangWave: ICodec
    /**
     * Codecs are chosen by field type only. countdown and farCountdown ask for
     * MultiframeTextureResource, the bang sound and the two bomb sounds ask for SoundResource, and
     * the rest ask for TextureResource. A field whose declared type changes needs its lookup here
     * changed to match, or the cast in decode fails.
     */
    override fun init(protocol: IProtocol) {
        codec_bombBeepSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_bombPlacedSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_countdown = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_craterDecal = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_farCountdown = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_nuclearBangFlame = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_nuclearBangLight = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_nuclearBangSmoke = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_nuclearBangSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_nuclearBangWave = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    /**
     * Builds an empty WaspUltimateBombCC and fills it field by field as the buffer is consumed. If
     * a sub-codec reads more or fewer bytes than encode wrote, every later field, including
     * timeLeft, is read from the wrong position.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = WaspUltimateBombCC()
        result.bombBeepSound = codec_bombBeepSound.decode(protocolBuffer) as SoundResource
        result.bombPlacedSound = codec_bombPlacedSound.decode(protocolBuffer) as SoundResource
        result.countdown = codec_countdown.decode(protocolBuffer) as MultiframeTextureResource
        result.craterDecal = codec_craterDecal.decode(protocolBuffer) as TextureResource
        result.farCountdown = codec_farCountdown.decode(protocolBuffer) as MultiframeTextureResource
        result.nuclearBangFlame = codec_nuclearBangFlame.decode(protocolBuffer) as TextureResource
        result.nuclearBangLight = codec_nuclearBangLight.decode(protocolBuffer) as TextureResource
        result.nuclearBangSmoke = codec_nuclearBangSmoke.decode(protocolBuffer) as TextureResource
        result.nuclearBangSound = codec_nuclearBangSound.decode(protocolBuffer) as SoundResource
        result.nuclearBangWave = codec_nuclearBangWave.decode(protocolBuffer) as TextureResource
        // timeLeft is not routed through any ICodec and is read with readInt on the raw buffer. It
        // must stay the last read, mirroring the final writeInt in encode.
        result.timeLeft = protocolBuffer.buffer.readInt()
        return result
    }

    /**
     * Rejects null with an exception and non-WaspUltimateBombCC objects through the cast, both
     * before any bytes are written.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val castedValue = obj as WaspUltimateBombCC
        codec_bombBeepSound.encode(protocolBuffer, castedValue.bombBeepSound)
        codec_bombPlacedSound.encode(protocolBuffer, castedValue.bombPlacedSound)
        codec_countdown.encode(protocolBuffer, castedValue.countdown)
        codec_craterDecal.encode(protocolBuffer, castedValue.craterDecal)
        codec_farCountdown.encode(protocolBuffer, castedValue.farCountdown)
        codec_nuclearBangFlame.encode(protocolBuffer, castedValue.nuclearBangFlame)
        codec_nuclearBangLight.encode(protocolBuffer, castedValue.nuclearBangLight)
        codec_nuclearBangSmoke.encode(protocolBuffer, castedValue.nuclearBangSmoke)
        codec_nuclearBangSound.encode(protocolBuffer, castedValue.nuclearBangSound)
        codec_nuclearBangWave.encode(protocolBuffer, castedValue.nuclearBangWave)
        // Written raw as the last value, so decode can pick it up only after all ten resource
        // codecs have run in the same order.
        protocolBuffer.buffer.writeInt(castedValue.timeLeft)
    }
}
