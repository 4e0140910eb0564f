/*
 * Same holder for the item category model: its owning model plus the buffer
 * Model.modelProtocolBuffer pointed to when built, with no server call methods.
 */
package projects.tanks.multiplatform.garage.models.item.category

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ItemCategoryModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
