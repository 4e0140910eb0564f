/*
 * Converts a RugbySoundFX to and from a ProtocolBuffer as a fixed sequence of seven SoundResource
 * values, each passed through its own codec fetched from the protocol in init. init has to run
 * before decode or encode because the codec fields are lateinit. Both directions use the same
 * field order, and that order is the only thing tying each encoded sound to its field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.RugbySoundFX

class CodecRugbySoundFX : ICodec {
    lateinit var codec_ballDropNegativeSound : ICodec
    lateinit var codec_ballDropPositiveSound : ICodec
    lateinit var codec_ballFaceOffSound : ICodec
    lateinit var codec_ballTakeNegativeSound : ICodec
    lateinit var codec_ballTakePositiveSound : ICodec
    lateinit var codec_goalNegativeSound : ICodec
    lateinit var codec_goalPositiveSound : ICodec
	
    /**
     * All seven requests use SoundResource with a false flag, so every sound field is handled the
     * same way on the wire.
     */
    override fun init(protocol: IProtocol) {
        codec_ballDropNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_ballDropPositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_ballFaceOffSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_ballTakeNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_ballTakePositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_goalNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_goalPositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    /**
     * Every cast is non-null, so a sub-codec yielding null for any sound throws and no partly
     * filled RugbySoundFX is returned.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any{
        val fx = RugbySoundFX()
        fx.ballDropNegativeSound = codec_ballDropNegativeSound.decode(protocolBuffer) as SoundResource
        fx.ballDropPositiveSound = codec_ballDropPositiveSound.decode(protocolBuffer) as SoundResource
        fx.ballFaceOffSound = codec_ballFaceOffSound.decode(protocolBuffer) as SoundResource
        fx.ballTakeNegativeSound = codec_ballTakeNegativeSound.decode(protocolBuffer) as SoundResource
        fx.ballTakePositiveSound = codec_ballTakePositiveSound.decode(protocolBuffer) as SoundResource
        fx.goalNegativeSound = codec_goalNegativeSound.decode(protocolBuffer) as SoundResource
        fx.goalPositiveSound = codec_goalPositiveSound.decode(protocolBuffer) as SoundResource
        return fx
    }

    /**
     * Throws on a null object before writing anything. The fields themselves go to their codecs
     * without a null check here, so a null sound is left to that codec to handle.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        val fx  = obj as RugbySoundFX?
        if (fx == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.");
        }
        codec_ballDropNegativeSound.encode(protocolBuffer, fx.ballDropNegativeSound);
        codec_ballDropPositiveSound.encode(protocolBuffer, fx.ballDropPositiveSound);
        codec_ballFaceOffSound.encode(protocolBuffer, fx.ballFaceOffSound);
        codec_ballTakeNegativeSound.encode(protocolBuffer, fx.ballTakeNegativeSound);
        codec_ballTakePositiveSound.encode(protocolBuffer, fx.ballTakePositiveSound);
        codec_goalNegativeSound.encode(protocolBuffer, fx.goalNegativeSound);
        codec_goalPositiveSound.encode(protocolBuffer, fx.goalPositiveSound);
    }
}
