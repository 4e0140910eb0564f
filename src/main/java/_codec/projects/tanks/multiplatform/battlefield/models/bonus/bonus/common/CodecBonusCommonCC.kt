/*
 * Serializes a BonusCommonCC as four values in fixed order: the box model resource, then the drop,
 * pickup and spawn sound resources. init fetches one codec per field from the protocol and must
 * run before decode or encode touches the lateinit fields. decode builds a fresh BonusCommonCC and
 * fills it, while encode rejects null and writes the same four fields.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.common

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.common.BonusCommonCC

class CodecBonusCommonCC : ICodec {
	lateinit var codec_box : ICodec

	lateinit var codec_dropSoundResource : ICodec

	lateinit var codec_pickupSoundResource : ICodec

	lateinit var codec_spawnSoundResource : ICodec

	override fun init(protocol: IProtocol) {
		codec_box = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
		codec_dropSoundResource = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_pickupSoundResource = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_spawnSoundResource = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
	}


	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Three of these fields are SoundResource, so if the read order drifted from the write
		// order, decoding would still succeed but the sounds would be swapped. Keep this sequence
		// matching encode.
		val res = BonusCommonCC().apply {
			this.box = codec_box.decode(protocolBuffer) as Tanks3DSResource
			this.dropSoundResource = codec_dropSoundResource.decode(protocolBuffer) as SoundResource
			this.pickupSoundResource = codec_pickupSoundResource.decode(protocolBuffer) as SoundResource
			this.spawnSoundResource = codec_spawnSoundResource.decode(protocolBuffer) as SoundResource
		}
		return res
	}


	override fun encode(protocolBuffer: ProtocolBuffer, component: Any?) {
		if (component == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		component as BonusCommonCC
		codec_box.encode(protocolBuffer, component.box)
		codec_dropSoundResource.encode(protocolBuffer, component.dropSoundResource)
		codec_pickupSoundResource.encode(protocolBuffer, component.pickupSoundResource)
		codec_spawnSoundResource.encode(protocolBuffer, component.spawnSoundResource)
	}


}
