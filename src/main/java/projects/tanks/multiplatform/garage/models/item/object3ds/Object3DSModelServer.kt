/*
 * Keeps the model passed in by Object3DSModelBase.initCodecs and the buffer that
 * Model.modelProtocolBuffer returns at construction.
 */
package projects.tanks.multiplatform.garage.models.item.object3ds

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class Object3DSModelServer(
        var model: IModel
) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
