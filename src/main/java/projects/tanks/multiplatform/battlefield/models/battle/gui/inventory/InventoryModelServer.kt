/*
 * Binds the inventory model to the shared Model.modelProtocolBuffer used for outgoing calls. It
 * has no send methods, so it only keeps the model and buffer references.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.inventory

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class InventoryModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var model: IModel

    var protocolBuffer: ProtocolBuffer

    init {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }

}
