/*
 * Wraps the model it was built for, together with a starting protocol buffer; both properties are
 * open for subclasses to override.
 */
package projects.tanks.multiplatform.panel.model.quest.daily.type.goal

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class CaptureGoalDailyQuestModelServer(
    model: IModel
) {
    private val protocol : IProtocol by ServiceDelegate<IProtocol>()
    public open var model: IModel = model
    /**
     * This takes the value of Model.modelProtocolBuffer at construction time; later changes to
     * that value leave this field as it was.
     */
    public open var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
