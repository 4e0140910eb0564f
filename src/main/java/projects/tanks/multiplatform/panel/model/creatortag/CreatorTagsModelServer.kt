/*
 * Sending side of CreatorTagsModelBase: it keeps the model and the shared
 * Model.modelProtocolBuffer, but defines no calls to send.
 */
package projects.tanks.multiplatform.panel.model.creatortag

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class CreatorTagsModelServer(var model : IModel)  {
    private val protocol : IProtocol by ServiceDelegate()

    var protocolBuffer :  ProtocolBuffer = Model.modelProtocolBuffer

}
