/*
 * Holds the outbound side of the entrance-alert model: its owning model and a protocol buffer that
 * starts as the shared Model.modelProtocolBuffer. It defines no send methods.
 */
package projects.tanks.multiplatform.panel.model.alerts.entrancealert

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class EntranceAlertModelServer(
    open var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
