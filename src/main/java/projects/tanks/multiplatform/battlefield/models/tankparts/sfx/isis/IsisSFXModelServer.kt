/*
 * Pairs a model with the shared Model.modelProtocolBuffer and an injected protocol service, and
 * declares no methods of its own.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class IsisSFXModelServer(
        var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
