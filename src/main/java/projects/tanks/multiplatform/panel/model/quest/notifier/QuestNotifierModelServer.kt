/*
 * Keeps the model it acts for and captures the shared Model.modelProtocolBuffer once at
 * construction, alongside a protocol service reference.
 */
package projects.tanks.multiplatform.panel.model.quest.notifier

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class QuestNotifierModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    public var model: IModel
    public var protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }
}
