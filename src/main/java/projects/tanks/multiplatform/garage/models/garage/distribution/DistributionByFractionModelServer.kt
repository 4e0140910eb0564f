/*
 * Keeps the owning model and the buffer from Model.modelProtocolBuffer, but defines no method that
 * encodes or sends anything.
 */
package projects.tanks.multiplatform.garage.models.garage.distribution

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DistributionByFractionModelServer(model: IModel) {

    private val protocol:  IProtocol by ServiceDelegate(IProtocol::class, null)

    var model: IModel = model
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
