/*
 * Keeps a reference to the model it serves and to a starting protocol buffer; both are open vars
 * that subclasses may override.
 */
package projects.tanks.multiplatform.panel.model.quest.daily.type.goal.equip

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class CaptureGoalWithEquipDailyQuestModelServer(
    model: IModel
) {
    private val protocol : IProtocol by ServiceDelegate<IProtocol>()
    public open var model: IModel = model
    /**
     * This is taken from Model.modelProtocolBuffer once, when the object is built; reassigning
     * Model.modelProtocolBuffer later does not update it.
     */
    public open var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
