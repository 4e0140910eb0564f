/*
 * Keeps the model and the shared model protocol buffer for the ChinaSDK user model's server side,
 * but defines no requests, so it sends nothing.
 */
package projects.tanks.multiplatform.users.model.chinasdk

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class ChinaSDKUserModelServer {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var model: IModel

    private var protocolBuffer: ProtocolBuffer

    public constructor(model: IModel) {
      this.model = model
      protocolBuffer = Model.modelProtocolBuffer
    }

}
