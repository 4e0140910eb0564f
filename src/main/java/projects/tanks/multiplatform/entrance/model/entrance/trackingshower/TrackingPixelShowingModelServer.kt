/*
 * Holds the model and a buffer from Model.getModelProtocolBuffer() but defines no calls, so it
 * sends nothing to the server. It is the object TrackingPixelShowingModelBase stores as its
 * server.
 */
package projects.tanks.multiplatform.entrance.model.entrance.trackingshower

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("RedundantModalityModifier", "PrivatePropertyName", "LocalVariableName", "RemoveRedundantQualifierName", "MemberVisibilityCanBePrivate", "unused", "LeakingThis")
public open class TrackingPixelShowingModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    public var model: IModel = model

    public var protocolBuffer: ProtocolBuffer =   Model.getModelProtocolBuffer()

}
