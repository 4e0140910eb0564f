/*
 * Pairs a model with a protocol buffer taken from Model when it is built. It defines no outgoing
 * calls.
 */
package projects.tanks.multiplatform.battleselect.model.battle.team

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class TeamBattleInfoModelServer(var model: IModel) {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()

    
}
