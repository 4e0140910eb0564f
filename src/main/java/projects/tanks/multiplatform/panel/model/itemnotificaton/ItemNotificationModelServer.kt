/*
 * Keeps the model it serves, the protocol service and the shared Model.modelProtocolBuffer; like
 * the icons server, it declares no methods.
 */
package projects.tanks.multiplatform.panel.model.itemnotificaton

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ItemNotificationModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


}
