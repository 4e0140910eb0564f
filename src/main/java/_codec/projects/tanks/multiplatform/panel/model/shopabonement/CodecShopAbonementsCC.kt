/*
 * Encodes a ShopAbonementsCC as one list of game objects, categoriesWithBonus, by passing it to a
 * list codec that init obtains from the protocol. init must run before decode or encode uses the
 * lateinit field.
 */
package _codec.projects.tanks.multiplatform.panel.model.shopabonement

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shopabonement.ShopAbonementsCC

class CodecShopAbonementsCC : ICodec {
	lateinit var codec_categoriesWithBonus: ICodec

	override fun init(protocol: IProtocol) {
		// The element descriptor and the list descriptor both pass false, which matches the
		// non-null List cast in decode.
		codec_categoriesWithBonus = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val obj = ShopAbonementsCC()
		obj.categoriesWithBonus = codec_categoriesWithBonus.decode(protocolBuffer) as List<IGameObject>
		return obj
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val castedObj = obj as ShopAbonementsCC
		codec_categoriesWithBonus.encode(protocolBuffer, castedObj.categoriesWithBonus)
	}
}
