/*
 * Binds a sending helper to the model it is built with and to the shared
 * Model.modelProtocolBuffer; it declares no outgoing calls.
 */
package projects.tanks.multiplatform.battlefield.models.radar

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class RadarModelServer {
    var model: IModel
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    constructor(model: IModel) {
        this.model = model;
    }

}
