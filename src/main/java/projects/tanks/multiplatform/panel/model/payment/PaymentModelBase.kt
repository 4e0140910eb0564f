/*
 * Base for the payment model. Construction builds the server stub, registers a PaymentCC
 * constructor codec under modelId, prepares a list-of-Long codec and then adopts modelId as id.
 * invoke decodes the matching method and hands the list to the subclass.
 */
package projects.tanks.multiplatform.panel.model.payment

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class PaymentModelBase: Model<PaymentCC>() {

	private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	lateinit var _removeItemsFromStore_itemsCodec:ICodec
	lateinit var server:PaymentModelServer
	var modelId:Long = 1417398836682569292
	val _removeItemsFromStoreId:Long = 713069413965885764
	override var id:Long = 0

	init {
		initCodecs()
		id = modelId
	}

	fun initCodecs() {
		server = PaymentModelServer(this)
		modelRegistry.registerModelConstructorCodec(
			modelId, protocol.getCodec(TypeCodecInfo(PaymentCC::class, false))
		)
		// Built during init, so it exists before any invoke call needs it to decode the item list.
		_removeItemsFromStore_itemsCodec = protocol.getCodec(
			ListCodecInfo(TypeCodecInfo(Long::class, false), false)
		)
	}

	override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
		// Any other methodId returns without reading the buffer.
		if (methodId == _removeItemsFromStoreId) {
			removeItemsFromStore(
				_removeItemsFromStore_itemsCodec.decode(protocolBuffer) as List<Long>
			)
			return
		}
	}

	abstract fun removeItemsFromStore(items:List<Long>)
}
