/*
 * Holds the model it serves and the shared Model.modelProtocolBuffer. It declares no methods, so
 * no call goes out through it.
 */
package projects.tanks.multiplatform.garage.models.item.emissioncolor

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class EmissionColorModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var model: IModel = model
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
