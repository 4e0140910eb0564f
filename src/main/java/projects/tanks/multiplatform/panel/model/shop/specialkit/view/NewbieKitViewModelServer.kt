/*
 * Pairs a model with the shared Model.modelProtocolBuffer. It declares no outgoing calls, so
 * nothing here writes to that buffer.
 */
package projects.tanks.multiplatform.panel.model.shop.specialkit.view

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class NewbieKitViewModelServer(var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
