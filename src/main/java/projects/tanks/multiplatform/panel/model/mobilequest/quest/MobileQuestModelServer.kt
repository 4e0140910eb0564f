/*
 * Outgoing call proxy for the mobile quest model, holding its owning model, the protocol service
 * and the shared model protocol buffer; it defines no calls.
 */
package projects.tanks.multiplatform.panel.model.mobilequest.quest

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MobileQuestModelServer(
    private var model: IModel
) {
	private val protocol by ServiceDelegate(IProtocol::class, null)
	private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
