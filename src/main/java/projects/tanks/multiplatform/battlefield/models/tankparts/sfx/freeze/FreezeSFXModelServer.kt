/*
 * Pairs a model with whatever buffer Model.modelProtocolBuffer holds when this server is
 * constructed.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class FreezeSFXModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
