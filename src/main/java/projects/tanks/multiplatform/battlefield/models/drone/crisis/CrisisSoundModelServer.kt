/*
 * Pairs the model it was built for with Model.modelProtocolBuffer; CrisisSoundModelBase creates
 * one in initCodecs and stores it in server.
 */
package projects.tanks.multiplatform.battlefield.models.drone.crisis

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class CrisisSoundModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var model: IModel = model

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
