/*
 * Pairs a model with a protocol service and a protocol buffer. It declares no methods, so it sends
 * nothing on its own.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ColorTransformModelServer(var model: IModel) {

    private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * This buffer is read from Model.modelProtocolBuffer once, when the server is constructed.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
