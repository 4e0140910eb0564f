/*
 * Keeps a reference to the owning model and, when constructed, reads the buffer that
 * Model.modelProtocolBuffer returns. The base model creates one of these in initCodecs.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class TeslaShootSFXModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
