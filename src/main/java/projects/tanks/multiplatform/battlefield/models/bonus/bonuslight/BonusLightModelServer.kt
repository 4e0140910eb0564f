/*
 * Pairs BonusLightModelBase with the buffer from Model.modelProtocolBuffer; the base creates this
 * helper during construction, inside initCodecs.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonuslight

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BonusLightModelServer(
    var model: IModel

) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
