/*
 * Converts a StatisticsModelCC to and from a ProtocolBuffer, one field after another. init must
 * run first, because it fetches from the protocol the sub-codecs held in the lateinit fields;
 * calling decode or encode before that throws as soon as an unset field is used. decode and encode
 * then walk the fields in the same alphabetical order. Most fields go through their sub-codec,
 * while fund, maxPeopleCount and timeLeft are written straight to the underlying buffer as 32-bit
 * ints. Any change to the order or type of one field must be made in both methods, or every later
 * field is read from the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits
import projects.tanks.multiplatform.battleservice.model.statistics.StatisticsModelCC

class CodecStatisticsModelCC : ICodec {    
	lateinit var codec_battleName:ICodec
	lateinit var codec_equipmentConstraintsMode:ICodec
	lateinit var codec_limits:ICodec
	lateinit var codec_mapName:ICodec
	lateinit var codec_matchBattle:ICodec
	lateinit var codec_modeName:ICodec
	lateinit var codec_parkourMode:ICodec
	lateinit var codec_running:ICodec
	lateinit var codec_spectator:ICodec
	lateinit var codec_suspiciousByIpUserIds:ICodec
	lateinit var codec_suspiciousUserIds:ICodec
	lateinit var codec_valuableRound:ICodec
		
	override fun init(protocol:IProtocol) {
		// The true flag matches the String? cast in decode: battleName and
		// equipmentConstraintsMode are the only fields here that may come back null.
		codec_battleName = protocol.getCodec(TypeCodecInfo(String::class, true)) 
		codec_equipmentConstraintsMode = protocol.getCodec(TypeCodecInfo(String::class, true)) 
		codec_limits = protocol.getCodec(TypeCodecInfo(BattleLimits::class, false)) 
		codec_mapName = protocol.getCodec(TypeCodecInfo(String::class, false)) 
		codec_matchBattle = protocol.getCodec(TypeCodecInfo(Boolean::class, false)) 
		codec_modeName = protocol.getCodec(TypeCodecInfo(String::class, false)) 
		codec_parkourMode = protocol.getCodec(TypeCodecInfo(Boolean::class, false)) 
		codec_running = protocol.getCodec(TypeCodecInfo(Boolean::class, false)) 
		codec_spectator = protocol.getCodec(TypeCodecInfo(Boolean::class, false)) 
		// Both id lists use a list codec over non-null Long elements, and the list itself is not
		// marked as nullable either.
		codec_suspiciousByIpUserIds = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false)) 
		codec_suspiciousUserIds = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false)) 
		codec_valuableRound = protocol.getCodec(TypeCodecInfo(Boolean::class, false)) 
	}
	
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val cc = StatisticsModelCC()
		cc.battleName = codec_battleName.decode(protocolBuffer) as String?
		cc.equipmentConstraintsMode = codec_equipmentConstraintsMode.decode(protocolBuffer) as String?
		cc.fund = protocolBuffer.buffer.readInt()
		cc.limits = codec_limits.decode(protocolBuffer) as BattleLimits
		cc.mapName = codec_mapName.decode(protocolBuffer) as String
		cc.matchBattle = codec_matchBattle.decode(protocolBuffer) as Boolean
		// maxPeopleCount is likewise a raw int, sitting between matchBattle and modeName in both
		// methods.
		cc.maxPeopleCount = protocolBuffer.buffer.readInt()
		cc.modeName = codec_modeName.decode(protocolBuffer) as String
		cc.parkourMode = codec_parkourMode.decode(protocolBuffer) as Boolean
		cc.running = codec_running.decode(protocolBuffer) as Boolean
		cc.spectator = codec_spectator.decode(protocolBuffer) as Boolean
		cc.suspiciousByIpUserIds = codec_suspiciousByIpUserIds.decode(protocolBuffer) as List<Long>
		cc.suspiciousUserIds = codec_suspiciousUserIds.decode(protocolBuffer) as List<Long>
		// timeLeft is also a raw int, read after the two id lists and before valuableRound,
		// exactly as encode writes it.
		cc.timeLeft = protocolBuffer.buffer.readInt()
		cc.valuableRound = codec_valuableRound.decode(protocolBuffer) as Boolean
		return cc
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		// Null is refused with an exception before any byte is written, so the buffer is left
		// untouched on this path.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		// Any other type fails this cast, which also happens before anything is written.
		obj as StatisticsModelCC
		codec_battleName.encode(protocolBuffer, obj.battleName)
		codec_equipmentConstraintsMode.encode(protocolBuffer, obj.equipmentConstraintsMode)
		protocolBuffer.buffer.writeInt(obj.fund)
		codec_limits.encode(protocolBuffer, obj.limits)
		codec_mapName.encode(protocolBuffer, obj.mapName)
		codec_matchBattle.encode(protocolBuffer, obj.matchBattle)
		protocolBuffer.buffer.writeInt(obj.maxPeopleCount)
		codec_modeName.encode(protocolBuffer, obj.modeName)
		codec_parkourMode.encode(protocolBuffer, obj.parkourMode)
		codec_running.encode(protocolBuffer, obj.running)
		codec_spectator.encode(protocolBuffer, obj.spectator)
		codec_suspiciousByIpUserIds.encode(protocolBuffer, obj.suspiciousByIpUserIds)
		codec_suspiciousUserIds.encode(protocolBuffer, obj.suspiciousUserIds)
		protocolBuffer.buffer.writeInt(obj.timeLeft)
		codec_valuableRound.encode(protocolBuffer, obj.valuableRound)
	}
}
