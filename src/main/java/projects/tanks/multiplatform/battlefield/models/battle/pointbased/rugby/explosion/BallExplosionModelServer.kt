/*
 * Pairs a model with the buffer held in Model.modelProtocolBuffer when the instance is created,
 * and defines no calls of its own.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BallExplosionModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    var model: IModel = model
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
