package projects.tanks.multiplatform.panel.model.shop.emailrequired

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class EmailRequiredModelServer(
    var model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * This keeps the buffer reference read once, when this object is constructed.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
