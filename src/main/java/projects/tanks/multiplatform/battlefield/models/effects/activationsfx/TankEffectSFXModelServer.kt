/*
 * Pairs a model with the buffer that Model.modelProtocolBuffer returns at construction.
 * TankEffectSFXModelBase creates one for itself in initCodecs, and it defines no outgoing calls.
 */
package projects.tanks.multiplatform.battlefield.models.effects.activationsfx

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TankEffectSFXModelServer(
    var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
