/*
 * Keeps a reference to its model and a protocol buffer taken from Model when it is created; it
 * declares no outgoing methods.
 */
package projects.tanks.multiplatform.panel.model.questcategory

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class QuestCategoriesModelServer(model: IModel) {
    var model: IModel = model

    private val protocol by ServiceDelegate(IProtocol::class)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    init {
        this.model = model
    }

}
