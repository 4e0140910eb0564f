/*
 * Converts a MatchmakingLayoutCC to and from a ProtocolBuffer as a plain sequence of fields with
 * no tags or lengths. init must run first, because it fills every lateinit sub-codec from the
 * protocol. decode and encode then walk the fields in one shared order, so a change to the order
 * in one method must be made in the other.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.view

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import java.util.Date
import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleselect.model.matchmaking.view.MatchmakingLayoutCC
import projects.tanks.multiplatform.battleselect.model.matchmaking.view.WarInfo

class CodecMatchmakingLayoutCC : ICodec { 
	/**
	 * Each codec_ field holds the sub-codec for the property of the same name. Using one before
	 * init throws UninitializedPropertyAccessException.
	 */
	lateinit var codec_borderColorForEventButton : ICodec 
	lateinit var codec_disabledModes : ICodec 
	lateinit var codec_eventBigTile : ICodec 
	lateinit var codec_eventEndDate : ICodec 
	lateinit var codec_groupsInEventMode : ICodec 
	lateinit var codec_holidayDescription : ICodec 
	lateinit var codec_holidayEnabled : ICodec 
	lateinit var codec_holidayIcon : ICodec 
	lateinit var codec_holidayTitle : ICodec 
	lateinit var codec_matchmakingModeRanks : ICodec 
	lateinit var codec_warInfo : ICodec 
	
	override fun init(protocol: IProtocol) {
		// The second argument is true for the properties that decode casts to nullable types, such
		// as this String?, and false for the two Booleans and both lists.
		codec_borderColorForEventButton = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_disabledModes = protocol.getCodec(ListCodecInfo(EnumCodecInfo(MatchmakingMode::class, false), false))
		codec_eventBigTile = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_eventEndDate = protocol.getCodec(TypeCodecInfo(Date::class, true))
		codec_groupsInEventMode = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_holidayDescription = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_holidayEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_holidayIcon = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
		codec_holidayTitle = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_matchmakingModeRanks = protocol.getCodec(ListCodecInfo(TypeCodecInfo(MatchmakingModeRank::class, false), false))
		codec_warInfo = protocol.getCodec(TypeCodecInfo(WarInfo::class, true))
	}
	
	/**
	 * Each decode call consumes the bytes for one property in encode's order, so swapping two
	 * lines would misread every field after them.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any = MatchmakingLayoutCC().apply {
		borderColorForEventButton = codec_borderColorForEventButton.decode(protocolBuffer) as String?
		disabledModes = codec_disabledModes.decode(protocolBuffer) as List<MatchmakingMode>
		eventBigTile = codec_eventBigTile.decode(protocolBuffer) as ImageResource?
		eventEndDate = codec_eventEndDate.decode(protocolBuffer) as Date?
		groupsInEventMode = codec_groupsInEventMode.decode(protocolBuffer) as Boolean
		holidayDescription = codec_holidayDescription.decode(protocolBuffer) as String?
		holidayEnabled = codec_holidayEnabled.decode(protocolBuffer) as Boolean
		holidayIcon = codec_holidayIcon.decode(protocolBuffer) as ImageResource?
		holidayTitle = codec_holidayTitle.decode(protocolBuffer) as String?
		matchmakingModeRanks = codec_matchmakingModeRanks.decode(protocolBuffer) as List<MatchmakingModeRank>
		// maxUsersInGroup and minRankForProBattle are raw ints read straight from the underlying
		// buffer with no sub-codec. They sit between the rank list and warInfo.
		maxUsersInGroup = protocolBuffer.buffer.readInt()
		minRankForProBattle = protocolBuffer.buffer.readInt()
		// warInfo is last and nullable. Its bytes are read by whichever codec the protocol
		// returned for WarInfo in init.
		warInfo = codec_warInfo.decode(protocolBuffer) as WarInfo?
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null layout is refused rather than written, so only the nullable properties inside it
		// may be absent. An object of another type fails at the cast with ClassCastException.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as MatchmakingLayoutCC
		codec_borderColorForEventButton.encode(protocolBuffer, cc.borderColorForEventButton)
		codec_disabledModes.encode(protocolBuffer, cc.disabledModes)
		codec_eventBigTile.encode(protocolBuffer, cc.eventBigTile)
		codec_eventEndDate.encode(protocolBuffer, cc.eventEndDate)
		codec_groupsInEventMode.encode(protocolBuffer, cc.groupsInEventMode)
		codec_holidayDescription.encode(protocolBuffer, cc.holidayDescription)
		codec_holidayEnabled.encode(protocolBuffer, cc.holidayEnabled)
		codec_holidayIcon.encode(protocolBuffer, cc.holidayIcon)
		codec_holidayTitle.encode(protocolBuffer, cc.holidayTitle)
		codec_matchmakingModeRanks.encode(protocolBuffer, cc.matchmakingModeRanks)
		protocolBuffer.buffer.writeInt(cc.maxUsersInGroup)
		protocolBuffer.buffer.writeInt(cc.minRankForProBattle)
		codec_warInfo.encode(protocolBuffer, cc.warInfo)
	}
}
