/*
 * Wraps a model for outgoing calls. It keeps the model and the buffer taken from
 * Model.modelProtocolBuffer at construction, and it sends nothing itself.
 */
package projects.tanks.multiplatform.garage.skins

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class AvailableSkinsItemModelServer(model : IModel) {

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    var model : IModel = model


    var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer;

}
