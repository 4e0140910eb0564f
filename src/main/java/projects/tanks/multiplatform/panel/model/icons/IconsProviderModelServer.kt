/*
 * Holds the model it was created for, the protocol service and the shared
 * Model.modelProtocolBuffer; it declares no methods.
 */
package projects.tanks.multiplatform.panel.model.icons

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class IconsProviderModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


}
