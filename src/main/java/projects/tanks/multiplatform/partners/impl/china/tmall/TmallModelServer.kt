/*
 * Holds the model it serves and a reference to Model.modelProtocolBuffer, but defines no calls to
 * send to the server.
 */
package projects.tanks.multiplatform.partners.impl.china.tmall

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class TmallModelServer(var model:IModel)  {
    private val protocol by ServiceDelegate(IProtocol::class)
    var protocolBuffer = Model.modelProtocolBuffer
}
