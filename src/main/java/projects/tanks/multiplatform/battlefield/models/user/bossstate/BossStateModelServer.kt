/*
 * Server proxy for the boss state model. It keeps the model and the shared Model protocol buffer
 * but defines no outgoing calls.
 */
package projects.tanks.multiplatform.battlefield.models.user.bossstate

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BossStateModelServer(model : IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    var model : IModel

    /**
     * This is the same buffer instance that other server proxies use, taken from
     * Model.modelProtocolBuffer.
     */
    var protocolBuffer : ProtocolBuffer

    init {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
    }


}
