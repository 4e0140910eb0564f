/*
 * Holds the model it serves plus the protocol buffer taken from Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.battleservice.model.battle.dm

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BattleDMModelServer(var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()

    

    /**
     * Read once at construction, so a later reassignment of Model.modelProtocolBuffer is not seen
     * here.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
