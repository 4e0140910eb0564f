/*
 * Outgoing proxy for the hull common model; it holds the model and the shared protocol buffer but
 * defines no commands.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.common

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class HullCommonModelServer(private var model: IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
