/*
 * Server-bound counterpart of the random gold bonus model, holding the owning model and a protocol
 * buffer taken from Model at construction.
 */
package projects.tanks.multiplatform.battlefield.bonus.randomgold.notification

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class RandomGoldBonusTakeModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
}
