/*
 * Pairs the radar model with the shared Model.modelProtocolBuffer, read once at construction.
 * BattleUltimateRadarModelBase creates it in initCodecs, and it declares no outgoing methods.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("PropertyName")
public open class BattleUltimateRadarModelServer(public var model: IModel ) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
