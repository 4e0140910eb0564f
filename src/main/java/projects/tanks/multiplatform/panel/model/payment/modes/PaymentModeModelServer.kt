/*
 * Client-side sender for the payment mode model; it keeps the model, the protocol service and the
 * model protocol buffer but defines no outgoing calls.
 */
package projects.tanks.multiplatform.panel.model.payment.modes

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class PaymentModeModelServer(
    private var model: IModel
) {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    //CLIENT

    private var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()


}
