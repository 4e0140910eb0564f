/*
 * Converts an AssaultCC to and from a ProtocolBuffer; an AssaultCC bundles flag, pedestal, marker
 * texture, 3DS model, point resource and sound references for assault battles. init asks the
 * protocol for one sub-codec per field and stores each in a lateinit field. decode and encode then
 * hand each field to its sub-codec in the same fixed alphabetical order, so the fourteen field
 * encodings sit back to back. init must run before either of the other methods. Any change to
 * field order has to be made in decode and encode together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultSoundFX

class CodecAssaultCC : ICodec {
    /**
     * Each lateinit field holds the sub-codec for the AssaultCC property of the same name; reading
     * one before init assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var codec_blueFlagAndPedestalTexture: ICodec
    lateinit var codec_blueFlagPedestalModel: ICodec
    lateinit var codec_bluePointBigMarker: ICodec
    lateinit var codec_bluePointSmallMarker: ICodec
    lateinit var codec_flagModel: ICodec
    lateinit var codec_flagSprite: ICodec
    lateinit var codec_greenFlagAndPedestalTexture: ICodec
    lateinit var codec_newPedestalModel: ICodec
    lateinit var codec_pointResources: ICodec
    lateinit var codec_redFlagAndPedestalTexture: ICodec
    lateinit var codec_redFlagPedestalModel: ICodec
    lateinit var codec_redPointBigMarker: ICodec
    lateinit var codec_redPointSmallMarker: ICodec
    lateinit var codec_sounds: ICodec

    /**
     * Texture and 3DS model fields are requested with the flag true and read back as nullable
     * values in decode, while pointResources and sounds are requested with false and cast to
     * non-null types.
     */
    override fun init(protocol: IProtocol) {
        codec_blueFlagAndPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_blueFlagPedestalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_bluePointBigMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_bluePointSmallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_flagModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_flagSprite = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_greenFlagAndPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_newPedestalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_pointResources = protocol.getCodec(TypeCodecInfo(PointResources::class, false))
        codec_redFlagAndPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_redFlagPedestalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
        codec_redPointBigMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_redPointSmallMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_sounds = protocol.getCodec(TypeCodecInfo(AssaultSoundFX::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // Reads fields in the exact sequence encode writes them; each call consumes that field's
        // bytes from the buffer, so swapping two lines would hand one field's bytes to another
        // field's codec.
        val struct = AssaultCC().apply {
			blueFlagAndPedestalTexture = codec_blueFlagAndPedestalTexture.decode(protocolBuffer) as TextureResource?
			blueFlagPedestalModel = codec_blueFlagPedestalModel.decode(protocolBuffer) as Tanks3DSResource?
			bluePointBigMarker = codec_bluePointBigMarker.decode(protocolBuffer) as TextureResource?
			bluePointSmallMarker = codec_bluePointSmallMarker.decode(protocolBuffer) as TextureResource?
			flagModel = codec_flagModel.decode(protocolBuffer) as Tanks3DSResource?
			flagSprite = codec_flagSprite.decode(protocolBuffer) as TextureResource?
			greenFlagAndPedestalTexture = codec_greenFlagAndPedestalTexture.decode(protocolBuffer) as TextureResource?
			newPedestalModel = codec_newPedestalModel.decode(protocolBuffer) as Tanks3DSResource?
			pointResources = codec_pointResources.decode(protocolBuffer) as PointResources
			redFlagAndPedestalTexture = codec_redFlagAndPedestalTexture.decode(protocolBuffer) as TextureResource?
			redFlagPedestalModel = codec_redFlagPedestalModel.decode(protocolBuffer) as Tanks3DSResource?
			redPointBigMarker = codec_redPointBigMarker.decode(protocolBuffer) as TextureResource?
			redPointSmallMarker = codec_redPointSmallMarker.decode(protocolBuffer) as TextureResource?
			sounds = codec_sounds.decode(protocolBuffer) as AssaultSoundFX
        }
        return struct
    }

    /**
     * Writes the fourteen fields in the same order decode reads them, and this codec adds nothing
     * of its own between them.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null AssaultCC is rejected with an exception rather than written to the buffer.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // A value of any other type fails here with ClassCastException, before anything is
        // written.
        val struct = obj as AssaultCC
		    codec_blueFlagAndPedestalTexture.encode(protocolBuffer, struct.blueFlagAndPedestalTexture)
		    codec_blueFlagPedestalModel.encode(protocolBuffer, struct.blueFlagPedestalModel)
		    codec_bluePointBigMarker.encode(protocolBuffer, struct.bluePointBigMarker)
		    codec_bluePointSmallMarker.encode(protocolBuffer, struct.bluePointSmallMarker)
		    codec_flagModel.encode(protocolBuffer, struct.flagModel)
		    codec_flagSprite.encode(protocolBuffer, struct.flagSprite)
		    codec_greenFlagAndPedestalTexture.encode(protocolBuffer, struct.greenFlagAndPedestalTexture)
		    codec_newPedestalModel.encode(protocolBuffer, struct.newPedestalModel)
		    // pointResources and sounds go through codecs requested with false, unlike the
		    // nullable texture and model fields around them.
		    codec_pointResources.encode(protocolBuffer, struct.pointResources)
		    codec_redFlagAndPedestalTexture.encode(protocolBuffer, struct.redFlagAndPedestalTexture)
		    codec_redFlagPedestalModel.encode(protocolBuffer, struct.redFlagPedestalModel)
		    codec_redPointBigMarker.encode(protocolBuffer, struct.redPointBigMarker)
		    codec_redPointSmallMarker.encode(protocolBuffer, struct.redPointSmallMarker)
		    codec_sounds.encode(protocolBuffer, struct.sounds)
    }
}
