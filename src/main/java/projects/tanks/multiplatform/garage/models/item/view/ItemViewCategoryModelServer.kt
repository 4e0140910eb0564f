/*
 * Outbound sender for the item view category model. It holds the model and the shared Model buffer
 * but defines no calls to send.
 */
package projects.tanks.multiplatform.garage.models.item.view

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ItemViewCategoryModelServer constructor(
        var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
