/*
 * Holds a link back to the model that built it together with a protocol buffer taken from Model
 * when the instance is created.
 */
package projects.tanks.multiplatform.panel.model.shop.coin.coinpackage

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class CoinPackageModelServer {

	lateinit var model : IModel
	private val protocol by ServiceDelegate(IProtocol::class, null)
	var protocolBuffer : ProtocolBuffer = Model.getModelProtocolBuffer()

	constructor(model : IModel) {
		this.model = model
	}

}
