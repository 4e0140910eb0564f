/*
 * Holds the owning model and the shared model protocol buffer for outbound calls; it defines no
 * methods that write to that buffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class GaussSFXModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
