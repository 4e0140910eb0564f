/*
 * Keeps the owning model, the protocol service and the shared Model.modelProtocolBuffer.
 * SNUidNotifierModelBase builds one in initCodecs and stores it in its server property.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class SNUidNotifierModelServer(model : IModel) {
    
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private var model : IModel = model
    
    private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
}
