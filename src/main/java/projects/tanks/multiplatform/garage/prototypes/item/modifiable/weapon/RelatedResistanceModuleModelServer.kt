/*
 * Keeps the owning model and the shared model protocol buffer. It declares no outgoing calls, so
 * it only holds these references.
 */
package projects.tanks.multiplatform.garage.prototypes.item.modifiable.weapon

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class RelatedResistanceModuleModelServer(model: IModel) {
    private val protocol : IProtocol by ServiceDelegate()
    var model: IModel = model
    /**
     * This is the same companion buffer the other model servers here use, not a buffer of its own.
     */
    var protocolBuffer : ProtocolBuffer = Model.Companion.modelProtocolBuffer
}
