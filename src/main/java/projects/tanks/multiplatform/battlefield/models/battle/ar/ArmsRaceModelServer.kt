/*
 * Holds the model and the buffer taken from Model.modelProtocolBuffer, but defines no arms race
 * calls toward the server.
 */
package projects.tanks.multiplatform.battlefield.models.battle.ar

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

open class ArmsRaceModelServer(var model: IModel) {
    private val protocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer = Model.modelProtocolBuffer
}
