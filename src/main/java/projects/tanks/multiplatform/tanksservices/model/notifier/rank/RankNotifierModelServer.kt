/*
 * Stub for client-to-server calls of the rank notifier. It keeps the model and the shared
 * Model.modelProtocolBuffer but defines no call methods.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.rank

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class RankNotifierModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    constructor(model: IModel) {
        this.model = model
        this.protocolBuffer = Model.modelProtocolBuffer
    }

    private var model: IModel

    private var protocolBuffer: ProtocolBuffer

}
