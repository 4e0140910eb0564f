/*
 * Converts an ArmsRaceCC to and from the protocol buffer by handing each of its four fields to a
 * codec that the protocol supplies. init must run before decode or encode, because it fills the
 * lateinit codec fields, and touching one before that throws UninitializedPropertyAccessException.
 * decode and encode visit the fields in the same order (levels, enemy sound, own sound, user
 * progress), which is the alphabetical order of their names. The bytes only line up if both sides
 * keep that order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.ar

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.ar.ArmsRaceCC
import projects.tanks.multiplatform.battlefield.models.battle.ar.ArmsRaceUserProgress
import projects.tanks.multiplatform.battlefield.models.battle.ar.LevelDescription

class CodecArmsRaceCC: ICodec {

	lateinit var codec_levels:ICodec
	lateinit var codec_newLevelEnemySound:ICodec
	lateinit var codec_newLevelSound:ICodec
	lateinit var codec_userProgress:ICodec

	override fun init(protocol: IProtocol) {
		// Both lists and their elements are requested with a false flag, while the two sound
		// codecs pass true. This matches decode, which casts the lists to non-null types and the
		// sounds to nullable SoundResource?.
		codec_levels = protocol.getCodec(ListCodecInfo(TypeCodecInfo(LevelDescription::class, false), false))
		codec_newLevelEnemySound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
		codec_newLevelSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
		codec_userProgress = protocol.getCodec(ListCodecInfo(TypeCodecInfo(ArmsRaceUserProgress::class, false), false))
	}

	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val res = ArmsRaceCC()
		res.levels = codec_levels.decode(protocolBuffer) as List<LevelDescription>
		// Each decode call consumes its field's bytes from the shared buffer, so moving any line
		// here or in encode shifts every field after it.
		res.newLevelEnemySound = codec_newLevelEnemySound.decode(protocolBuffer) as SoundResource?
		res.newLevelSound = codec_newLevelSound.decode(protocolBuffer) as SoundResource?
		res.userProgress = codec_userProgress.decode(protocolBuffer) as List<ArmsRaceUserProgress>
		return res
	}

	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		// Only the top-level object is rejected when null. The sounds may still be null inside it
		// because their codecs were requested with the true flag.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val realObject = obj as ArmsRaceCC
		codec_levels.encode(protocolBuffer, realObject.levels)
		codec_newLevelEnemySound.encode(protocolBuffer, realObject.newLevelEnemySound)
		codec_newLevelSound.encode(protocolBuffer, realObject.newLevelSound)
		codec_userProgress.encode(protocolBuffer, realObject.userProgress)
	}

}
