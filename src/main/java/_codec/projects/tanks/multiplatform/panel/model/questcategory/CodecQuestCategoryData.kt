/*
 * Serializes a QuestCategoryData as ten fields in alphabetical property order. The strings, the
 * dates, the boolean, the image and the enum type go through codecs that init stores. id (a long)
 * and index (an int) are read and written directly on the buffer. The two dates are the only
 * fields whose codec info is built with true. decode casts them to Date?, so either one may come
 * back null, while every other field is cast as non-null.
 */
package _codec.projects.tanks.multiplatform.panel.model.questcategory

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import java.util.Date
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryData
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryTypeEnum

class CodecQuestCategoryData(

		) : ICodec{
	lateinit var codec_color : ICodec
	lateinit var codec_description : ICodec
	lateinit var codec_endDate : ICodec
	lateinit var codec_hideIfEmpty : ICodec
	lateinit var codec_image : ICodec
	lateinit var codec_name : ICodec
	lateinit var codec_startDate : ICodec
	lateinit var codec_type : ICodec

	override fun init(protocol: IProtocol){
		codec_color = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_endDate = protocol.getCodec(TypeCodecInfo(Date::class, true))
		codec_hideIfEmpty = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_startDate = protocol.getCodec(TypeCodecInfo(Date::class, true))
		// The type is an enum, so it is looked up with EnumCodecInfo rather than TypeCodecInfo, as
		// is the level in the weekly quest codec.
		codec_type = protocol.getCodec(EnumCodecInfo(QuestCategoryTypeEnum::class, false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer): Any = QuestCategoryData().apply {
		this.color = codec_color.decode(protocolBuffer) as String 
		this.description = codec_description.decode(protocolBuffer) as String 
		this.endDate = codec_endDate.decode(protocolBuffer) as Date? 
		this.hideIfEmpty = codec_hideIfEmpty.decode(protocolBuffer) as Boolean 
		// id sits between hideIfEmpty and image only because of alphabetical order. encode writes
		// it at the same point, and moving it on one side alone would shift every later field.
		this.id = protocolBuffer.buffer.readLong()
		this.image = codec_image.decode(protocolBuffer) as ImageResource 
		this.index = protocolBuffer.buffer.readInt()
		this.name = codec_name.decode(protocolBuffer) as String 
		this.startDate = codec_startDate.decode(protocolBuffer) as Date? 
		this.type = codec_type.decode(protocolBuffer) as QuestCategoryTypeEnum 
	}

	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?){
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val objTyped = obj as QuestCategoryData
		codec_color.encode(protocolBuffer, objTyped.color)
		codec_description.encode(protocolBuffer, objTyped.description)
		// endDate and startDate are handed to their codecs even when null, paired with the true
		// flag they were requested with in init.
		codec_endDate.encode(protocolBuffer, objTyped.endDate)
		codec_hideIfEmpty.encode(protocolBuffer, objTyped.hideIfEmpty)
		protocolBuffer.buffer.writeLong(objTyped.id)
		codec_image.encode(protocolBuffer, objTyped.image)
		protocolBuffer.buffer.writeInt(objTyped.index)
		codec_name.encode(protocolBuffer, objTyped.name)
		codec_startDate.encode(protocolBuffer, objTyped.startDate)
		codec_type.encode(protocolBuffer, objTyped.type)
	}

}
