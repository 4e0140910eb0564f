/*
 * Keeps the model it belongs to and takes its buffer from Model.modelProtocolBuffer. It declares
 * no send methods, so nothing is ever written to that buffer here.
 */
package projects.tanks.multiplatform.panel.model.shopabonement

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ActiveShopAbonementsModelServer(var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer: ProtocolBuffer
    init {
        protocolBuffer = Model.modelProtocolBuffer
    }
}
