/*
 * Keeps the model it belongs to and the protocol buffer shared by all models. It declares no
 * methods of its own.
 */
package projects.tanks.multiplatform.garage.models.item.present

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class PresentItemModelServer(model: IModel) {

    private val protocol by ServiceDelegate(IProtocol::class, null)

    var model: IModel = model

    /**
     * The value is read from Model.modelProtocolBuffer once, when this object is constructed.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
