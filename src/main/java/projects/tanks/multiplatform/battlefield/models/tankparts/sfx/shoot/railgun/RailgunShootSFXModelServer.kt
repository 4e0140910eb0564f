/*
 * Keeps the model it was created for and the shared Model.modelProtocolBuffer, both captured once
 * at construction; RailgunShootSFXModelBase creates one in initCodecs.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class RailgunShootSFXModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    lateinit var model: IModel
    lateinit var protocolBuffer: ProtocolBuffer
    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
