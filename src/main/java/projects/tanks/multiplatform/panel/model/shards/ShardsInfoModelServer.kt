/*
 * Holds the model and the shared model protocol buffer for outgoing calls; no outgoing calls are
 * defined for the shard-info model.
 */
package projects.tanks.multiplatform.panel.model.shards

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShardsInfoModelServer {
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    lateinit var model: IModel

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    constructor(model: IModel) {
        this.model = model
    }
}
