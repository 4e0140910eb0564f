/*
 * Server side of the payment button model: it holds the owning model and the buffer taken from
 * Model.modelProtocolBuffer, and sends no commands.
 */
package projects.tanks.multiplatform.panel.model.payment.panel

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

/**
 Отображает кнопку со ссылкой на оплату.
 */
class PaymentButtonModelServer(@JvmField var model: IModel) {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    @JvmField
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
}
