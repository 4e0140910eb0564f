/*
 * Holds a model reference, the protocol service and the shared model protocol buffer; it declares
 * no methods of its own.
 */
package projects.tanks.multiplatform.panel.model.shop.lootbox

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class LootBoxPackageModelServer(
    private var model: IModel
) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * Reads Model.modelProtocolBuffer once, at construction, and keeps whatever buffer it held
     * then.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
