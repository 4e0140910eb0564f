/*
 * Converts a CaptureTheFlagCC to and from a ProtocolBuffer, using one sub-codec for each of its
 * twelve fields: eleven texture and model resources, plus a nested sound-settings object. init
 * must run first, because every codec_ field is lateinit and using one before it is set throws.
 * decode reads the fields in a fixed sequence, and encode writes them in that same sequence. When
 * a field is added, removed or moved, init, decode and encode must all change together.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagCC
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagSoundFX

class CodecCaptureTheFlagCC() : ICodec {
    /**
     * Each field of CaptureTheFlagCC has its own codec slot, even where two slots request the same
     * resource type, so that init, decode and encode line up one to one.
     */
    lateinit var codec_blueFlagAndPedestalTexture : ICodec
	lateinit var codec_blueFlagSprite : ICodec
	lateinit var codec_bluePedestalModel : ICodec
	lateinit var codec_flagModel : ICodec
	lateinit var codec_greenFlagAndPedestalTexture : ICodec
	lateinit var codec_greenFlagSprite : ICodec
	lateinit var codec_greenPedestalModel : ICodec
	lateinit var codec_newPedestalModel : ICodec
	lateinit var codec_redFlagAndPedestalTexture : ICodec
	lateinit var codec_redFlagSprite : ICodec
	lateinit var codec_redPedestalModel : ICodec
	lateinit var codec_sounds : ICodec

    /**
     * Every resource field is requested with true as the second TypeCodecInfo argument, and only
     * sounds with false. decode matches this by casting the resources to nullable types and sounds
     * to a non-null type.
     */
    override fun init(protocol: IProtocol) {
        codec_blueFlagAndPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_blueFlagSprite = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_bluePedestalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
		codec_flagModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
		codec_greenFlagAndPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_greenFlagSprite = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_greenPedestalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
		codec_newPedestalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
		codec_redFlagAndPedestalTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_redFlagSprite = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
		codec_redPedestalModel = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, true))
		// This takes whatever codec the protocol holds for CaptureTheFlagSoundFX, so the nested
		// sound block is handled inline after the eleven resources.
		codec_sounds = protocol.getCodec(TypeCodecInfo(CaptureTheFlagSoundFX::class, false))
    }

    /**
     * Builds a new CaptureTheFlagCC and fills it from the buffer. Each sub-codec consumes its own
     * part of the buffer, so these reads must run in exactly the order encode writes them.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val _c = CaptureTheFlagCC()

        _c.blueFlagAndPedestalTexture = codec_blueFlagAndPedestalTexture.decode(protocolBuffer) as TextureResource?
		_c.blueFlagSprite = codec_blueFlagSprite.decode(protocolBuffer) as TextureResource?
		_c.bluePedestalModel = codec_bluePedestalModel.decode(protocolBuffer) as Tanks3DSResource?
		_c.flagModel = codec_flagModel.decode(protocolBuffer) as Tanks3DSResource?
		_c.greenFlagAndPedestalTexture = codec_greenFlagAndPedestalTexture.decode(protocolBuffer) as TextureResource?
		_c.greenFlagSprite = codec_greenFlagSprite.decode(protocolBuffer) as TextureResource?
		_c.greenPedestalModel = codec_greenPedestalModel.decode(protocolBuffer) as Tanks3DSResource?
		_c.newPedestalModel = codec_newPedestalModel.decode(protocolBuffer) as Tanks3DSResource?
		_c.redFlagAndPedestalTexture = codec_redFlagAndPedestalTexture.decode(protocolBuffer) as TextureResource?
		_c.redFlagSprite = codec_redFlagSprite.decode(protocolBuffer) as TextureResource?
		_c.redPedestalModel = codec_redPedestalModel.decode(protocolBuffer) as Tanks3DSResource?
		_c.sounds = codec_sounds.decode(protocolBuffer) as CaptureTheFlagSoundFX

        return _c
    }

    /**
     * Writes the twelve fields in the same order that decode reads them.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, optionalMap: Any?) {
        // A null top-level object is rejected before anything is written, instead of being
        // encoded.
        if (optionalMap == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        // An argument of any other type fails here with a ClassCastException, still before any
        // write.
        val _c = optionalMap as CaptureTheFlagCC

        codec_blueFlagAndPedestalTexture.encode(protocolBuffer, _c.blueFlagAndPedestalTexture)
		codec_blueFlagSprite.encode(protocolBuffer, _c.blueFlagSprite)
		codec_bluePedestalModel.encode(protocolBuffer, _c.bluePedestalModel)
		codec_flagModel.encode(protocolBuffer, _c.flagModel)
		codec_greenFlagAndPedestalTexture.encode(protocolBuffer, _c.greenFlagAndPedestalTexture)
		codec_greenFlagSprite.encode(protocolBuffer, _c.greenFlagSprite)
		codec_greenPedestalModel.encode(protocolBuffer, _c.greenPedestalModel)
		codec_newPedestalModel.encode(protocolBuffer, _c.newPedestalModel)
		codec_redFlagAndPedestalTexture.encode(protocolBuffer, _c.redFlagAndPedestalTexture)
		codec_redFlagSprite.encode(protocolBuffer, _c.redFlagSprite)
		codec_redPedestalModel.encode(protocolBuffer, _c.redPedestalModel)
		// Handing sounds to its codec last keeps it at the end of the block, matching the final
		// read in decode.
		codec_sounds.encode(protocolBuffer, _c.sounds)
    }
}
