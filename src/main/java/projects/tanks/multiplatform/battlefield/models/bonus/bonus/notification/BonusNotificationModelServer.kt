/*
 * Pairs the owning model with the buffer from Model.modelProtocolBuffer;
 * BonusNotificationModelBase creates one in initCodecs and keeps it in its server field.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BonusNotificationModelServer(
    var model: IModel

) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
