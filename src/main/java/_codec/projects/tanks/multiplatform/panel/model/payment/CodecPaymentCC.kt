/*
 * Serializes PaymentCC as six fields: the current shop category, a flag for hiding links, a manual
 * description text, and three lists of game objects for pay modes, shop categories and shop items.
 * init fetches each field's codec from the protocol once, and it must run before decode or encode.
 * decode builds a new PaymentCC by reading the fields in the same order that encode writes them.
 * That shared order is the only thing that keeps the two sides in step.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.panel.model.payment.PaymentCC

class CodecPaymentCC : ICodec {
	lateinit var codec_currentCategoryType: ICodec
	lateinit var codec_hideLinks: ICodec
	lateinit var codec_manualDescription: ICodec
	lateinit var codec_payModes: ICodec
	lateinit var codec_shopCategories: ICodec
	lateinit var codec_shopItems: ICodec

	override fun init(protocol: IProtocol) {
		// Built from ShopCategoryEnum's enum codec info, so decode returns an enum constant and
		// encode expects one.
		this.codec_currentCategoryType = protocol.getCodec(EnumCodecInfo(ShopCategoryEnum::class, false))
		this.codec_hideLinks = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		this.codec_manualDescription = protocol.getCodec(TypeCodecInfo(String::class, false))
		// All three list fields use the same codec description, so only their position in the
		// stream tells them apart. Swapping two of them in decode would silently mix up pay modes,
		// categories and items.
		this.codec_payModes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
		this.codec_shopCategories = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
		this.codec_shopItems = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		var res = PaymentCC()
		res.currentCategoryType = this.codec_currentCategoryType.decode(protocolBuffer) as ShopCategoryEnum
		res.hideLinks = this.codec_hideLinks.decode(protocolBuffer) as Boolean
		res.manualDescription = this.codec_manualDescription.decode(protocolBuffer) as String
		res.payModes = this.codec_payModes.decode(protocolBuffer) as List<IGameObject>
		res.shopCategories = this.codec_shopCategories.decode(protocolBuffer) as List<IGameObject>
		res.shopItems = this.codec_shopItems.decode(protocolBuffer) as List<IGameObject>
		return res
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// Null is rejected because decode reads every field with no condition and has no way to
		// mark an absent body.
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		var obj = value as PaymentCC
		this.codec_currentCategoryType.encode(protocolBuffer, obj.currentCategoryType)
		this.codec_hideLinks.encode(protocolBuffer, obj.hideLinks)
		this.codec_manualDescription.encode(protocolBuffer, obj.manualDescription)
		this.codec_payModes.encode(protocolBuffer, obj.payModes)
		this.codec_shopCategories.encode(protocolBuffer, obj.shopCategories)
		this.codec_shopItems.encode(protocolBuffer, obj.shopItems)
	}
}
