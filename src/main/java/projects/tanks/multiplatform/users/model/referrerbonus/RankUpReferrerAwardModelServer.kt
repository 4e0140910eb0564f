/*
 * Sending side for RankUpReferrerAwardModelBase: it keeps the model and the buffer shared by every
 * model, but declares no calls to send.
 */
package projects.tanks.multiplatform.users.model.referrerbonus

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class RankUpReferrerAwardModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    
    var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

    
}
