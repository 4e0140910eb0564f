/*
 * Companion object bound to one model instance, carrying that model and a protocol buffer.
 */
package projects.tanks.multiplatform.partners.impl.idnet

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class IdNetLoginModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    public open var model: IModel = model

    /**
     * Starts as the shared Model.modelProtocolBuffer, read once at construction.
     */
    public open var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
