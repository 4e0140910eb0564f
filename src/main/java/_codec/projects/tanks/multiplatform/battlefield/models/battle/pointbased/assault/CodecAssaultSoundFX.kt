/*
 * Converts an AssaultSoundFX, which holds four sound resources, to and from a ProtocolBuffer by
 * handing each field to the protocol's SoundResource codec in a fixed order. init must run first
 * to fill the lateinit codec fields, and decode must read the fields in the same order that encode
 * writes them.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultSoundFX

class CodecAssaultSoundFX : ICodec {
    lateinit var codec_flagDropSound: ICodec
    lateinit var codec_flagReturnSound: ICodec
    lateinit var codec_flagTakeSound: ICodec
    lateinit var codec_winSound: ICodec

    override fun init(protocol: IProtocol) {
        codec_flagDropSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_flagReturnSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_flagTakeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_winSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    /**
     * Every field is cast to a non-null SoundResource, so a null from a sub-codec throws instead
     * of leaving a sound unset.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val struct = AssaultSoundFX().apply {
			flagDropSound = codec_flagDropSound.decode(protocolBuffer) as SoundResource
			flagReturnSound = codec_flagReturnSound.decode(protocolBuffer) as SoundResource
			flagTakeSound = codec_flagTakeSound.decode(protocolBuffer) as SoundResource
			winSound = codec_winSound.decode(protocolBuffer) as SoundResource
        }
        return struct
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null AssaultSoundFX throws here, and a value of another type fails at the cast below
        // with ClassCastException.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val struct = obj as AssaultSoundFX
		    codec_flagDropSound.encode(protocolBuffer, struct.flagDropSound)
		    codec_flagReturnSound.encode(protocolBuffer, struct.flagReturnSound)
		    codec_flagTakeSound.encode(protocolBuffer, struct.flagTakeSound)
		    codec_winSound.encode(protocolBuffer, struct.winSound)
    }
}
