/*
 * Holds the model and the shared Model.modelProtocolBuffer for the AvailableForAll model and
 * declares no outgoing calls.
 */
package projects.tanks.multiplatform.garage.models

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class AvailableForAllModelServer (
        var model: IModel
        ) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
