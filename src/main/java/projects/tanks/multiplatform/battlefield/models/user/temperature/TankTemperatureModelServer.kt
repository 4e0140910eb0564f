/*
 * Server companion for the temperature model that keeps the owning model and the shared model
 * protocol buffer. It declares no outgoing calls.
 */
package projects.tanks.multiplatform.battlefield.models.user.temperature

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class TankTemperatureModelServer(
    var model: IModel

) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer


}
