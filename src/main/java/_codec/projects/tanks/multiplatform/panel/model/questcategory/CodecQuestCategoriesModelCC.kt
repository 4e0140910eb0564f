/*
 * Wraps the category list of a QuestCategoriesModelCC. init builds a list codec with
 * QuestCategoryData elements, and decode and encode hand the whole list to it. The element layout
 * is therefore whatever the protocol's codec for QuestCategoryData produces.
 */
package _codec.projects.tanks.multiplatform.panel.model.questcategory

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoriesModelCC
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryData

class CodecQuestCategoriesModelCC(

		) : ICodec{
	lateinit var codec_categories : ICodec

	override fun init(protocol: IProtocol){
		// Both false flags go with the non-null List cast in decode; the nullable date fields in
		// the category data codec pass true instead.
		codec_categories = protocol.getCodec(ListCodecInfo(TypeCodecInfo(QuestCategoryData::class, false), false))
	}

	override fun decode(protocolBuffer : ProtocolBuffer): Any = QuestCategoriesModelCC().apply {
		this.categories = codec_categories.decode(protocolBuffer) as List<QuestCategoryData> 
	}

	override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?){
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val objTyped = obj as QuestCategoriesModelCC
		codec_categories.encode(protocolBuffer, objTyped.categories)
	}

}
