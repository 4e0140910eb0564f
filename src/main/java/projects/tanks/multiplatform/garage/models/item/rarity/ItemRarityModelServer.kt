/*
 * Holds the model it serves and starts with Model.modelProtocolBuffer. It declares no outgoing
 * calls.
 */
package projects.tanks.multiplatform.garage.models.item.rarity

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ItemRarityModelServer(var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
