/*
 * Keeps the owning model, the protocol service and the buffer taken from Model.modelProtocolBuffer
 * when it is constructed; it declares no methods of its own.
 */
package projects.tanks.multiplatform.battlefield.models.battle.jgr.killstreak

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class KillStreakModelServer(private var model: IModel)
{
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

}
