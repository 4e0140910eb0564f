/*
 * Wraps the bomb model in a server object, which the model base creates during initialization.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class WaspUltimateBombModelServer {
    var model: IModel
    var protocolBuffer : ProtocolBuffer
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    constructor(model : IModel) {
        this.model = model
        // Takes the shared buffer held on `Model` rather than allocating one per instance.
        protocolBuffer = Model.modelProtocolBuffer
    }
}
