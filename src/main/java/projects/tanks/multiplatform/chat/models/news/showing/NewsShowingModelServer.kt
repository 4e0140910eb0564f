/*
 * Server-side stub for the news model. It holds the model, a protocol service and the shared model
 * buffer, and has no methods that send anything.
 */
package projects.tanks.multiplatform.chat.models.news.showing

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class NewsShowingModelServer(var model : IModel) {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

}
