/*
 * Keeps the model it serves and the buffer held by Model.modelProtocolBuffer, and defines no
 * outgoing calls of its own.
 */
package projects.tanks.multiplatform.entrance.model.entrance.blockvalidator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BlockValidatorModelServer(var model: IModel) {
    private val protocolDelegate = ServiceDelegate(IProtocol::class, null)
    private val protocol: IProtocol by protocolDelegate
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
