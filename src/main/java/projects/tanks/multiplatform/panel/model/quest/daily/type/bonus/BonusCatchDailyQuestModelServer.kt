/*
 * Pairs a model with the protocol buffer it starts with; both are open vars, so subclasses may
 * override them.
 */
package projects.tanks.multiplatform.panel.model.quest.daily.type.bonus

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BonusCatchDailyQuestModelServer(
    model: IModel
) {
    private val protocol : IProtocol by ServiceDelegate<IProtocol>()
    public open var model: IModel = model
    /**
     * This is read once at construction, so later reassignments of Model.modelProtocolBuffer do
     * not change this field.
     */
    public open var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
