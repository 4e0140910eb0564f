/*
 * Holds the owning rocket launcher model and the buffer that Model.modelProtocolBuffer held at
 * construction; it declares no outgoing calls.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class RocketLauncherModelServer(var model: IModel) {
    @Suppress("LeakingThis")
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
