/*
 * Keeps a reference to its owning model and to the buffer object that Model.modelProtocolBuffer
 * held at construction, and sends no commands.
 */
package projects.tanks.multiplatform.partners.impl.facebook.login

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

class FacebookInternalLoginModelServer(var model:IModel)  {
    private val protocol by ServiceDelegate(IProtocol::class)
    var protocolBuffer = Model.modelProtocolBuffer
}
