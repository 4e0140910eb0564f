/*
 * Stores the model it belongs to and the buffer returned by Model.getModelProtocolBuffer() when it
 * is built. No send methods are defined here, so the buffer is not used.
 */
package projects.tanks.multiplatform.tanksservices.model.rankloader

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class RankLoaderModelServer {

    var model: IModel
    var protocolBuffer: ProtocolBuffer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    constructor(model: IModel) {
        this.model = model
        this.protocolBuffer = Model.getModelProtocolBuffer()
    }

}
