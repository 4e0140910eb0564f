/*
 * Outgoing call proxy for the money box loader model, keeping its owning model, the protocol
 * service and the shared model protocol buffer; it defines no calls.
 */
package projects.tanks.multiplatform.panel.model.moneybox

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MoneyBoxLoaderModelServer(
    private var model: IModel
) {
	private val protocol by ServiceDelegate(IProtocol::class, null)
	private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
