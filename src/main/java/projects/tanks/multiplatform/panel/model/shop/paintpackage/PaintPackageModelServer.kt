/*
 * Pairs a model with the buffer held in Model.modelProtocolBuffer, read once at construction, so
 * later reassignments of that field are not seen here.
 */
package projects.tanks.multiplatform.panel.model.shop.paintpackage

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class PaintPackageModelServer(var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer

    init {
        protocolBuffer = Model.modelProtocolBuffer
    }
}
