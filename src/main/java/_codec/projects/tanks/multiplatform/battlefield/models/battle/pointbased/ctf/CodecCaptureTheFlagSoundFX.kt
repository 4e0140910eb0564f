/*
 * Converts a CaptureTheFlagSoundFX of eight sound resources to and from a ProtocolBuffer, with one
 * sub-codec per field. init must be called before decode or encode, because the codec fields are
 * lateinit. The four fields whose names mention enemies are requested with true and cast to
 * nullable SoundResource when decoded. The other four are requested with false and cast as
 * non-null. The field order must stay identical across init, decode and encode.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagSoundFX

class CodecCaptureTheFlagSoundFX() : ICodec {
    lateinit var codec_enemiesWinSound : ICodec
	lateinit var codec_flagDropSound : ICodec
	lateinit var codec_flagDroppedByEnemiesSound : ICodec
	lateinit var codec_flagReturnSound : ICodec
	lateinit var codec_flagReturnedByEnemiesSound : ICodec
	lateinit var codec_flagTakeSound : ICodec
	lateinit var codec_flagTakenByEnemiesSound : ICodec
	lateinit var codec_winSound : ICodec

    override fun init(protocol: IProtocol) {
        codec_enemiesWinSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
		codec_flagDropSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_flagDroppedByEnemiesSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
		codec_flagReturnSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_flagReturnedByEnemiesSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
		codec_flagTakeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_flagTakenByEnemiesSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
		codec_winSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    /**
     * Creates a new CaptureTheFlagSoundFX and reads its eight sounds from the buffer in sequence.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val _c = CaptureTheFlagSoundFX()

        // Lines with a nullable cast accept a null result. On the non-null lines, a null from the
        // sub-codec would make the cast throw and stop decoding part way.
        _c.enemiesWinSound = codec_enemiesWinSound.decode(protocolBuffer) as SoundResource?
		_c.flagDropSound = codec_flagDropSound.decode(protocolBuffer) as SoundResource
		_c.flagDroppedByEnemiesSound = codec_flagDroppedByEnemiesSound.decode(protocolBuffer) as SoundResource?
		_c.flagReturnSound = codec_flagReturnSound.decode(protocolBuffer) as SoundResource
		_c.flagReturnedByEnemiesSound = codec_flagReturnedByEnemiesSound.decode(protocolBuffer) as SoundResource?
		_c.flagTakeSound = codec_flagTakeSound.decode(protocolBuffer) as SoundResource
		_c.flagTakenByEnemiesSound = codec_flagTakenByEnemiesSound.decode(protocolBuffer) as SoundResource?
		_c.winSound = codec_winSound.decode(protocolBuffer) as SoundResource

        return _c
    }

    /**
     * optionalMap must be a non-null CaptureTheFlagSoundFX. A null throws before anything is
     * written, and any other type fails at the cast.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
        if (optionalMap == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val _c = optionalMap as CaptureTheFlagSoundFX

        // Nullable fields are passed on as they are, so handling a null is left to that field's
        // sub-codec.
        codec_enemiesWinSound.encode(protocolBuffer, _c.enemiesWinSound)
		codec_flagDropSound.encode(protocolBuffer, _c.flagDropSound)
		codec_flagDroppedByEnemiesSound.encode(protocolBuffer, _c.flagDroppedByEnemiesSound)
		codec_flagReturnSound.encode(protocolBuffer, _c.flagReturnSound)
		codec_flagReturnedByEnemiesSound.encode(protocolBuffer, _c.flagReturnedByEnemiesSound)
		codec_flagTakeSound.encode(protocolBuffer, _c.flagTakeSound)
		codec_flagTakenByEnemiesSound.encode(protocolBuffer, _c.flagTakenByEnemiesSound)
		codec_winSound.encode(protocolBuffer, _c.winSound)
    }
}
