/*
 * Outgoing side of the server-halt model: it keeps the model it was built for and takes the shared
 * Model.modelProtocolBuffer at construction, but defines no send methods.
 */
package projects.tanks.multiplatform.entrance.model.entrance.clienthalt

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

internal open class ServerHaltEntranceModelServer(var model : IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer : ProtocolBuffer
    init {
        this.protocolBuffer = Model.modelProtocolBuffer
    }


}
