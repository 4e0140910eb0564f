/*
 * Keeps a reference to its model and to the shared Model.modelProtocolBuffer, read once at
 * construction; OverdriveDescriptionModelBase creates one inside initCodecs.
 */
package projects.tanks.multiplatform.garage.prototypes.item.modifiable.armor

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class OverdriveDescriptionModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var model: IModel = model

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
