/*
 * Holds the model and the shared Model.modelProtocolBuffer for outgoing calls but declares no
 * methods, so nothing is sent through it.
 */
package projects.tanks.multiplatform.commons.models.layout.notify

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class LobbyLayoutNotifyModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    var model: IModel = model
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
