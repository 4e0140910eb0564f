/*
 * Outgoing side of the bottom description model, pairing the model with the shared
 * Model.modelProtocolBuffer; it defines no methods that send commands.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.description

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class BottomDescriptionModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    public var model: IModel = model

    public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
