/*
 * Keeps the model it was created for and the shared Model.modelProtocolBuffer. It declares no
 * outgoing calls, and the base model creates it inside initCodecs.
 */
package projects.tanks.multiplatform.battlefield.models.user.damageindicator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DamageIndicatorModelServer(var model: IModel) {
    private val protocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
