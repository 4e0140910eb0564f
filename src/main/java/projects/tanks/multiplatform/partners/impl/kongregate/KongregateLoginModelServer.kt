/*
 * Outgoing side of the login model. It keeps the model it belongs to and the shared model buffer,
 * but it defines no calls, so it sends nothing.
 */
package projects.tanks.multiplatform.partners.impl.kongregate

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class KongregateLoginModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var model: IModel = model
    /**
     * Taken from Model.modelProtocolBuffer when this object is built.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
