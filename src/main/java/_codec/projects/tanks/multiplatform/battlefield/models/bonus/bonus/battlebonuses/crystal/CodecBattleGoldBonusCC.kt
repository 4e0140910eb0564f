/*
 * Serializes a BattleGoldBonusCC as its sound resource followed by its sprite texture, each
 * through a codec looked up from the protocol in init. init must run before decode or encode,
 * since both lateinit codec fields are unset until then.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal.BattleGoldBonusCC

class CodecBattleGoldBonusCC : ICodec {
	lateinit var codec_sound : ICodec

	lateinit var codec_sprite : ICodec

	override fun init(protocol: IProtocol) {
		codec_sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
		codec_sprite = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
	}


	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Fields are read in the same order encode writes them, sound then sprite. Reordering one
		// side alone would misread the stream.
		val res = BattleGoldBonusCC().apply {
			this.sound = codec_sound.decode(protocolBuffer) as SoundResource
			this.sprite = codec_sprite.decode(protocolBuffer) as TextureResource
		}
		return res
	}


	override fun encode(protocolBuffer: ProtocolBuffer, component: Any?) {
		if (component == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		component as BattleGoldBonusCC
		codec_sound.encode(protocolBuffer, component.sound)
		codec_sprite.encode(protocolBuffer, component.sprite)
	}


}
