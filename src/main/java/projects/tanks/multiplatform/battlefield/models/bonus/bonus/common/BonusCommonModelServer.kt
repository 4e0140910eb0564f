/*
 * Pairs a model with the protocol buffer read from Model.modelProtocolBuffer when the helper is
 * created. It declares no methods.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.common

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BonusCommonModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * Captured once, when this helper is built.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
