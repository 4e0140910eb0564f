/*
 * Pairs a model with the shared Model.modelProtocolBuffer. UserPropertiesModelBase creates one for
 * itself in initCodecs and keeps it in its server field.
 */
package projects.tanks.multiplatform.panel.model.profile.userproperties

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class UserPropertiesModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class, null)
    var model: IModel
    var protocolBuffer: ProtocolBuffer

    init
    {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
    }
}
