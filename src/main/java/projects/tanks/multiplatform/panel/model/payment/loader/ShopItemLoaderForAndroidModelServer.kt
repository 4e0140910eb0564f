/*
 * Server-call proxy for the Android shop item loader model. It stores the model and a protocol
 * buffer but defines no outgoing calls, so it never sends anything.
 */
package projects.tanks.multiplatform.panel.model.payment.loader

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShopItemLoaderForAndroidModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var model: IModel
    private var protocolBuffer: ProtocolBuffer
    init {
        this.model = model
        protocolBuffer = Model.getModelProtocolBuffer()
    }
}
