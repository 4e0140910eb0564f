/*
 * Binds a model to the protocol buffer found in Model.modelProtocolBuffer when it is constructed;
 * it adds no methods.
 */
package projects.tanks.multiplatform.garage.models.item.temporary

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TemporaryItemModelServer(var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Taken from the shared Model.modelProtocolBuffer once, when the object is built.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
