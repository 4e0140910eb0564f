/*
 * Keeps the model it was built with, looks up the protocol service, and takes the shared
 * Model.modelProtocolBuffer when it is constructed; it declares no methods.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.startdelay

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class BattleStartDelayModelServer(private var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
