/*
 * Pairs the owning model with the shared Model.modelProtocolBuffer; TeamJuggernautModelBase
 * creates one in initCodecs and passes itself as the model.
 */
package projects.tanks.multiplatform.battlefield.models.battle.tjr

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class TeamJuggernautModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    open var model: IModel = model
open var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
