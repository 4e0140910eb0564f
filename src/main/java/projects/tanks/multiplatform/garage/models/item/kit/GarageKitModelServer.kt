/*
 * Server-side call holder for the garage kit model. It keeps the owning model and the buffer from
 * Model's companion, and it declares no outgoing calls.
 */
package projects.tanks.multiplatform.garage.models.item.kit

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("UNUSED_VARIABLE", "UNCHECKED_CAST")
class GarageKitModelServer(var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    var protocolBuffer: ProtocolBuffer = Model.Companion.modelProtocolBuffer
}
