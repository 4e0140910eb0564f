/*
 * server-call helper for the notification model; it holds the model, a protocol service and the
 * shared Model.modelProtocolBuffer, and defines no outgoing calls.
 */
package projects.tanks.multiplatform.clans.panel.notification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ClanPanelNotificationModelServer (
    var model: IModel,
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
