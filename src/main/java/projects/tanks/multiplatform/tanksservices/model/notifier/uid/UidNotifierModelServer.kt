/*
 * Holds the owning model and, at construction, takes the buffer exposed as
 * Model.modelProtocolBuffer; UidNotifierModelBase creates one in initCodecs with itself as the
 * model.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.uid

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class UidNotifierModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer: ProtocolBuffer

    init {
    this.protocolBuffer = Model.modelProtocolBuffer
}
}
