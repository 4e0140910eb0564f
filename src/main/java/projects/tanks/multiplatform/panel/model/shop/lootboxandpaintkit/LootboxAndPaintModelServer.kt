/*
 * Keeps the model it serves, the protocol service and the shared model protocol buffer for the
 * lootbox-and-paint model, but declares no methods that use them.
 */
package projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 * Receives the owning model from LootboxAndPaintModelBase.initCodecs.
 */
open class LootboxAndPaintModelServer(
    private var model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
