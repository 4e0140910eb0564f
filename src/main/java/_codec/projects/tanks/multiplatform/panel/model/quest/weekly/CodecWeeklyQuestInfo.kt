/*
 * Converts a WeeklyQuestInfo to and from a ProtocolBuffer. init stores a codec from the protocol
 * for the string, the image, the enum level and the prize list. decode and encode use those
 * codecs, and move the two ints and the long straight through the buffer. init must run first,
 * because reading an unassigned lateinit field throws. Both methods visit the properties in the
 * same alphabetical order, and that order is the wire layout.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.weekly

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel
import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo

class CodecWeeklyQuestInfo(

		) : ICodec{
	lateinit var codec_description : ICodec
	lateinit var codec_image : ICodec
	lateinit var codec_level : ICodec
	lateinit var codec_prizes : ICodec

	override fun init(protocol: IProtocol){
		codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_level = protocol.getCodec(EnumCodecInfo(QuestLevel::class, false))
		// The inner TypeCodecInfo names the element type, which matches the List<QuestPrizeInfo>
		// cast in decode.
		codec_prizes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(QuestPrizeInfo::class, false), false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer): Any = WeeklyQuestInfo().apply {
		this.description = codec_description.decode(protocolBuffer) as String 
		// finishCriteria and progress are both ints, so swapping one of these reads against encode
		// would raise no error and would just put each value in the other field.
		this.finishCriteria = protocolBuffer.buffer.readInt()
		this.image = codec_image.decode(protocolBuffer) as ImageResource 
		this.level = codec_level.decode(protocolBuffer) as QuestLevel 
		this.prizes = codec_prizes.decode(protocolBuffer) as List<QuestPrizeInfo> 
		this.progress = protocolBuffer.buffer.readInt()
		this.questId = protocolBuffer.buffer.readLong()
	}

	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?){
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val objTyped = obj as WeeklyQuestInfo
		codec_description.encode(protocolBuffer, objTyped.description)
		protocolBuffer.buffer.writeInt(objTyped.finishCriteria)
		codec_image.encode(protocolBuffer, objTyped.image)
		codec_level.encode(protocolBuffer, objTyped.level)
		codec_prizes.encode(protocolBuffer, objTyped.prizes)
		protocolBuffer.buffer.writeInt(objTyped.progress)
		protocolBuffer.buffer.writeLong(objTyped.questId)
	}

}
