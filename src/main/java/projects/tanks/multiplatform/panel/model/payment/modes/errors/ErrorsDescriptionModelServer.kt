/*
 * Outgoing side of the errors description model, holding the model and the shared
 * Model.modelProtocolBuffer; it sends no commands of its own.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.errors

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class ErrorsDescriptionModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    public var model: IModel = model

    public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
