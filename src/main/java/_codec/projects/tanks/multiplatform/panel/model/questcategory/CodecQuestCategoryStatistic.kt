/*
 * Converts a QuestCategoryStatistic as an optional Long through a codec from init, then a long and
 * an int straight from the buffer, in the same order for reading and writing.
 */
package _codec.projects.tanks.multiplatform.panel.model.questcategory

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryStatistic

class CodecQuestCategoryStatistic(

		) : ICodec{
	lateinit var codec_nearEndTime : ICodec

	override fun init(protocol: IProtocol){
		codec_nearEndTime = protocol.getCodec(TypeCodecInfo(Long::class, true))
	}

	override fun decode(protocolBuffer : ProtocolBuffer): Any = QuestCategoryStatistic().apply {
		// nearEndTime is the one nullable field; it is cast to Long? and requested with true in
		// init. questCategoryId and quests are primitive reads that always consume a value.
		this.nearEndTime = codec_nearEndTime.decode(protocolBuffer) as Long? 
		this.questCategoryId = protocolBuffer.buffer.readLong()
		this.quests = protocolBuffer.buffer.readInt()
	}

	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?){
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val objTyped = obj as QuestCategoryStatistic
		codec_nearEndTime.encode(protocolBuffer, objTyped.nearEndTime)
		protocolBuffer.buffer.writeLong(objTyped.questCategoryId)
		protocolBuffer.buffer.writeInt(objTyped.quests)
	}

}
