/*
 * Keeps the model passed in at construction together with the shared Model.modelProtocolBuffer,
 * read once when the instance is created.
 */
package projects.tanks.multiplatform.garage.models.garage.temperature

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TemperatureModelServer (

    var model: IModel

) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
        
    var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer
}
