/*
 * Holds the model reference and a protocol buffer for outgoing calls, but defines no send methods,
 * so nothing is sent through it.
 */
package projects.tanks.multiplatform.battlefield.models.user.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TankResistancesModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var model: IModel

    var protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        this.protocolBuffer = Model.getModelProtocolBuffer()
    }

}
