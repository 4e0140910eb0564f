/*
 * Pairs a model with the protocol buffer that Model.modelProtocolBuffer holds when the pair is
 * built; it defines no calls of its own.
 */
package projects.tanks.multiplatform.garage.models.item.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ResistancesBackgroundImgModelServer(var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    /**
     * Read once, at construction, from the shared Model.modelProtocolBuffer.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
