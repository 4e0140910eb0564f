/*
 * Holds the model it was built for and a buffer reference copied from Model.modelProtocolBuffer at
 * construction; it defines no calls of its own.
 */
package projects.tanks.multiplatform.panel.model.quest.daily.type.map

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class ScoreCollectOnMapDailyQuestModelServer(
    public var model: IModel
)
{

    
    private val protocolDelegate = ServiceDelegate(IProtocol::class, null)
    private val protocol: IProtocol by protocolDelegate
    /**
     * Captured once, so a later reassignment of Model.modelProtocolBuffer does not reach this
     * field.
     */
    public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
