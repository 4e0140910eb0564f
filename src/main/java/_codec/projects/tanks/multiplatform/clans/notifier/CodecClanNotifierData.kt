/*
 * Converts a ClanNotifierData object to and from a ProtocolBuffer, writing its fifteen properties
 * in alphabetical order of property name. init fetches one sub-codec from the protocol for each
 * list, boolean and string property. The long and int properties bypass sub-codecs and go straight
 * through protocolBuffer.buffer. decode and encode walk the same sequence, so the wire layout is
 * set only by the order of statements in those two methods. init must run before either of them,
 * because the codec fields are lateinit.
 */
package _codec.projects.tanks.multiplatform.clans.notifier

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.clan.permissions.ClanAction
import projects.tanks.multiplatform.clans.notifier.ClanNotifierData

class CodecClanNotifierData : ICodec {
	/**
	 * These fields are filled by init, and reading any of them before init throws, since lateinit
	 * properties have no default value.
	 */
	lateinit var codec_clanAction : ICodec
	lateinit var codec_clanIncoming : ICodec
	lateinit var codec_clanMember : ICodec
	lateinit var codec_clanName : ICodec
	lateinit var codec_clanOutgoing : ICodec
	lateinit var codec_clanTag : ICodec
	lateinit var codec_description : ICodec
	lateinit var codec_incomingRequestEnabled : ICodec
	
	override fun init(protocol: IProtocol) {
		// clanAction is decoded as a list of ClanAction enum values, and clanIncoming and
		// clanOutgoing use the same list shape with Long elements.
		codec_clanAction = protocol.getCodec(ListCodecInfo(EnumCodecInfo(ClanAction::class, false), false))
		codec_clanIncoming = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
		codec_clanMember = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		// The three String codecs (clanName, clanTag, description) are requested with true,
		// matching the String? casts in decode, while every other lookup passes false.
		codec_clanName = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_clanOutgoing = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
		codec_clanTag = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_description = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_incomingRequestEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}
	
	/**
	 * Reads happen in exactly the order encode writes, so adding, removing or reordering one step
	 * shifts every later field; swapping clanId and clanIncoming, for example, would read list
	 * data as the id.
	 */
	override fun decode(protocolBuffer: ProtocolBuffer): Any = ClanNotifierData().apply {
		// The element type in this cast is unchecked, so a mismatch would only surface when the
		// elements are used.
		clanAction = codec_clanAction.decode(protocolBuffer) as List<projects.tanks.multiplatform.clans.clan.permissions.ClanAction>
		// clanId, creatorId, flagId, restrictionTimeJoinClan and userId have no sub-codec and are
		// read as raw longs between the codec-decoded fields.
		clanId = protocolBuffer.buffer.readLong()
		this.clanIncoming = codec_clanIncoming.decode(protocolBuffer) as List<Long>
		this.clanMember = codec_clanMember.decode(protocolBuffer) as Boolean
		this.clanName = codec_clanName.decode(protocolBuffer) as String?
		this.clanOutgoing = codec_clanOutgoing.decode(protocolBuffer) as List<Long>
		this.clanTag = codec_clanTag.decode(protocolBuffer) as String?
		creatorId = protocolBuffer.buffer.readLong()
		this.description = codec_description.decode(protocolBuffer) as String?
		flagId = protocolBuffer.buffer.readLong()
		this.incomingRequestEnabled = codec_incomingRequestEnabled.decode(protocolBuffer) as Boolean
		// maxMembers and minRankForJoinClan are the only raw ints, and reading them as longs would
		// misalign restrictionTimeJoinClan and userId.
		maxMembers = protocolBuffer.buffer.readInt()
		minRankForJoinClan = protocolBuffer.buffer.readInt()
		restrictionTimeJoinClan = protocolBuffer.buffer.readLong()
		userId = protocolBuffer.buffer.readLong()
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, objectValue: Any?) {
		// A null object is rejected rather than encoded, and the message points to the annotation
		// for optional values.
		if (objectValue == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		objectValue as ClanNotifierData
		codec_clanAction.encode(protocolBuffer, objectValue.clanAction)
		// Each raw write mirrors a raw read in decode, at the same position and width.
		protocolBuffer.buffer.writeLong(objectValue.clanId)
		codec_clanIncoming.encode(protocolBuffer, objectValue.clanIncoming)
		codec_clanMember.encode(protocolBuffer, objectValue.clanMember)
		// clanName may be null here, which the nullable String codec accepts.
		codec_clanName.encode(protocolBuffer, objectValue.clanName)
		codec_clanOutgoing.encode(protocolBuffer, objectValue.clanOutgoing)
		codec_clanTag.encode(protocolBuffer, objectValue.clanTag)
		protocolBuffer.buffer.writeLong(objectValue.creatorId)
		codec_description.encode(protocolBuffer, objectValue.description)
		protocolBuffer.buffer.writeLong(objectValue.flagId)
		codec_incomingRequestEnabled.encode(protocolBuffer, objectValue.incomingRequestEnabled)
		protocolBuffer.buffer.writeInt(objectValue.maxMembers)
		protocolBuffer.buffer.writeInt(objectValue.minRankForJoinClan)
		protocolBuffer.buffer.writeLong(objectValue.restrictionTimeJoinClan)
		protocolBuffer.buffer.writeLong(objectValue.userId)
	}
}
