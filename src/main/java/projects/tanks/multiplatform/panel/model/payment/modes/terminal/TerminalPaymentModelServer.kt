/*
 * Keeps the owning model and the shared Model.modelProtocolBuffer, both taken at construction, and
 * declares no request methods.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.terminal

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TerminalPaymentModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    
    private var model: IModel
    private var protocolBuffer: ProtocolBuffer
    
    constructor(model: IModel) {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
    }
}
