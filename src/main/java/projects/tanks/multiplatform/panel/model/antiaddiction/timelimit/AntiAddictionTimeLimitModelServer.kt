/*
 * Holds the model and a reference to the shared Model.modelProtocolBuffer, but defines no methods
 * for sending commands to the server.
 */
package projects.tanks.multiplatform.panel.model.antiaddiction.timelimit

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class AntiAddictionTimeLimitModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
