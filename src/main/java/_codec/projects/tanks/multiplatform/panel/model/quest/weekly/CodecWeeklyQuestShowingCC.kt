/*
 * Reads and writes a WeeklyQuestShowingCC as a Boolean through a codec fetched in init, then an
 * int taken straight from the buffer, in that order on both sides.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.weekly

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestShowingCC

class CodecWeeklyQuestShowingCC(

		) : ICodec{
	lateinit var codec_hasNewQuests : ICodec

	override fun init(protocol: IProtocol){
		codec_hasNewQuests = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer): Any = WeeklyQuestShowingCC().apply {
		this.hasNewQuests = codec_hasNewQuests.decode(protocolBuffer) as Boolean 
		this.timeToNextQuest = protocolBuffer.buffer.readInt()
	}

	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?){
		// Nothing is written for a null object, and the call fails here instead; the message
		// points to the optional annotation.
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val objTyped = obj as WeeklyQuestShowingCC
		codec_hasNewQuests.encode(protocolBuffer, objTyped.hasNewQuests)
		protocolBuffer.buffer.writeInt(objTyped.timeToNextQuest)
	}

}
