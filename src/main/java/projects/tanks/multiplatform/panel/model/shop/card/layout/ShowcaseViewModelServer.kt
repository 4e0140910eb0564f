/*
 * Keeps the owning model, a protocol service and the shared Model.modelProtocolBuffer captured at
 * construction; it declares no methods.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ShowcaseViewModelServer(model: IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	private var model: IModel = model
	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
