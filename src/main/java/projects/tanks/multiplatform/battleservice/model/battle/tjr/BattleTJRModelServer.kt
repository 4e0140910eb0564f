/*
 * Keeps the owning model and the ProtocolBuffer read from Model.modelProtocolBuffer when it is
 * constructed; it defines no methods that use either.
 */
package projects.tanks.multiplatform.battleservice.model.battle.tjr

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BattleTJRModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    internal var model: IModel = model
    internal var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    
}
