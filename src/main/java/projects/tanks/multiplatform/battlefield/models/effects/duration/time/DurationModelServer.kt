/*
 * Keeps the model it belongs to and a protocol buffer taken from Model when it is built; it
 * defines no calls that write to the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.effects.duration.time

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class DurationModelServer {
    var model: IModel
    var protocolBuffer: ProtocolBuffer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    constructor(model: IModel) {
        this.model = model
        protocolBuffer = Model.getModelProtocolBuffer()
    }

}
