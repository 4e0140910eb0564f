/*
 * Decodes server calls that announce garage discounts and passes the decoded categories to the
 * subclass's notifyDiscountsInGarage. Construction builds the server wrapper and a list-of-enum
 * codec through initCodecs before id is set to modelId. invoke uses that codec only when the
 * incoming id equals _notifyDiscountsInGarageId; other ids are ignored.
 */
package projects.tanks.multiplatform.panel.model.garage.notification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

abstract class GarageNotifierModelBase(
): Model<Unit>() {

    private val protocol: IProtocol by ServiceDelegate()

    private val modelRegistry: ModelRegistry by ServiceDelegate()

	lateinit var server: GarageNotifierModelServer

	override var id: Long = 0
    var modelId: Long = 5078158170741782879L

	val _notifyDiscountsInGarageId: Long = 8992960192854306015L

	/**
	 * Declared lateinit because initCodecs assigns it from the init block, so it is set before
	 * invoke can run.
	 */
	lateinit var _notifyDiscountsInGarage_categoriesCodec: ICodec

	init {
		initCodecs()
		this.id = modelId
	}

	fun initCodecs() {
		server = GarageNotifierModelServer(this)
		_notifyDiscountsInGarage_categoriesCodec = protocol.getCodec(ListCodecInfo(EnumCodecInfo(ItemViewCategoryEnum::class, false), false))
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			// The decoded value is cast unchecked, relying on the codec having been built for
			// ItemViewCategoryEnum elements.
			_notifyDiscountsInGarageId -> notifyDiscountsInGarage(_notifyDiscountsInGarage_categoriesCodec.decode(protocolBuffer) as List<ItemViewCategoryEnum>)
		}
	}



	abstract fun notifyDiscountsInGarage(categories: List<ItemViewCategoryEnum>)

}
