/*
 * Pairs a model with the buffer that Model.modelProtocolBuffer holds at the moment this server is
 * constructed.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class FlameThrowingSFXModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
