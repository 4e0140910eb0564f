/*
 * Holds the model and the protocol buffer taken from Model.modelProtocolBuffer, and declares no
 * methods that send commands.
 */
package projects.tanks.multiplatform.garage.models.garagepreview

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class GaragePreviewModelServer(model: IModel) {


    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

    var model: IModel = model

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
