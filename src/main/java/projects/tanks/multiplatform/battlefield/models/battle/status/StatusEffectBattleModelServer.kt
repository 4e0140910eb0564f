/*
 * Keeps the model and the shared Model.modelProtocolBuffer for outgoing status-effect calls, but
 * defines no send methods.
 */
package projects.tanks.multiplatform.battlefield.models.battle.status

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class StatusEffectBattleModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()

    open var model: IModel = model
    protected open var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
