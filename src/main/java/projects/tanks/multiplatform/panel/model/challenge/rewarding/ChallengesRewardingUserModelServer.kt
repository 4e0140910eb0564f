/*
 * Holds a model together with a protocol buffer taken from Model.getModelProtocolBuffer() at
 * construction and a protocol service resolved through ServiceDelegate. It declares no methods, so
 * nothing here writes to that buffer.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class ChallengesRewardingUserModelServer(
    model: IModel
) {
    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
}
