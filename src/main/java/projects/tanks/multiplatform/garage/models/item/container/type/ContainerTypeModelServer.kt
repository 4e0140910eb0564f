/*
 * Holds the model reference and a protocol buffer for container type calls to the server, but
 * defines no outgoing methods.
 */
package projects.tanks.multiplatform.garage.models.item.container.type

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ContainerTypeModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
