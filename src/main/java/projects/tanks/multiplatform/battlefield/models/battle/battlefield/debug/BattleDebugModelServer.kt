/*
 * Keeps the model it was built for and a protocol buffer taken from the shared
 * Model.modelProtocolBuffer when it is constructed.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.debug

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BattleDebugModelServer(var model: IModel) {
    open var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
}
