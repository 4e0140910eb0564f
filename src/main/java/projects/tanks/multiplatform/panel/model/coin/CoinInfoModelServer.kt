/*
 * Keeps a reference to its model and a protocol buffer fetched from Model.getModelProtocolBuffer
 * when the object is constructed.
 */
package projects.tanks.multiplatform.panel.model.coin

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class CoinInfoModelServer(var model: IModel) {
	private val protocol by ServiceDelegate(IProtocol::class, null)
	var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
}
