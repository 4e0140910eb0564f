/*
 * Pairs WeaponRotationLimitModelBase with its model and the buffer from Model.modelProtocolBuffer.
 * The protocol service is obtained here, but nothing is encoded or sent.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class WeaponRotationLimitModelServer (model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    var model: IModel = model

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
