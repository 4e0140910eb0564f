/*
 * Keeps the model it was made for, the protocol service and the buffer taken from Model, but
 * declares no methods, so nothing is sent through it.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.cp

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ControlPointsModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var model: IModel = model
}
