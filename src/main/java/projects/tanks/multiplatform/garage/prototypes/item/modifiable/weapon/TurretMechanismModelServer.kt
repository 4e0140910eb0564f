/*
 * Holds the model and the shared model protocol buffer, with no outgoing methods defined.
 */
package projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TurretMechanismModelServer(model: IModel) {
    private val protocol : IProtocol by ServiceDelegate()
    var model: IModel = model
    /**
     * This buffer is shared with the other model servers rather than owned by this one.
     */
    var protocolBuffer : ProtocolBuffer = Model.Companion.modelProtocolBuffer
}
