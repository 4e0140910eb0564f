/*
 * Keeps a reference to a model and to the shared Model.modelProtocolBuffer. It declares no methods
 * that use them.
 */
package projects.tanks.multiplatform.battlefield.models.parachute

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class DroneParachuteModelServer(model: IModel) {
    private val protocol by ServiceDelegate(IProtocol::class, null);

    private var model: IModel = model
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
