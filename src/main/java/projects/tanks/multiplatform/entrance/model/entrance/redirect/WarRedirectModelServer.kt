/*
 * Keeps the model that created it, the protocol service and the shared Model.modelProtocolBuffer.
 * WarRedirectModelBase builds one in initCodecs and exposes it as server.
 */
package projects.tanks.multiplatform.entrance.model.entrance.redirect

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class WarRedirectModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var model: IModel = model

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
