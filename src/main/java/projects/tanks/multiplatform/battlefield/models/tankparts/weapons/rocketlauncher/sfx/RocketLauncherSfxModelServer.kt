/*
 * Keeps the owning effects model and the shared Model.modelProtocolBuffer, read once at
 * construction, for calls toward the server. It declares no methods.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class RocketLauncherSfxModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate()
    
    var model: IModel = model
    
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    }
