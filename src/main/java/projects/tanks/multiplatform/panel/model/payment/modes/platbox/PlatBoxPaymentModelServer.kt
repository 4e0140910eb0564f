/*
 * Sends client calls to the server for the phone payment model. Each method encodes its arguments
 * into the shared Model.modelProtocolBuffer and wraps them in a SpaceCommand addressed to
 * Model.currentObject with that method's id. It then sends the command through the object's space,
 * so Model.currentObject must be set when either method is called.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.platbox

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

open class PlatBoxPaymentModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    val _checkNumberId = 5847091954520219506
    val _initPaymentId = 5842011691201729293
    var protocolBuffer = Model.modelProtocolBuffer
    var _checkNumber_phoneCodec = protocol.getCodec(TypeCodecInfo(String::class,false))
    var _initPayment_phoneCodec = protocol.getCodec(TypeCodecInfo(String::class,false))
    var _initPayment_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class,false))

    fun checkNumber(phone: String) {
        _checkNumber_phoneCodec.encode(protocolBuffer, phone)
        val command = SpaceCommand(Model.currentObject.id, _checkNumberId, protocolBuffer)
        val space = Model.currentObject.space
        // Flip comes after the command is built but before sending, readying the encoded bytes to
        // be read; clear afterwards empties the shared buffer for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun initPayment(phone: String, shopItemId: Long) {
        _initPayment_phoneCodec.encode(protocolBuffer, phone)
        // Encoding order, phone then shopItemId, is the order the receiving side must decode them
        // in.
        _initPayment_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        val command = SpaceCommand(Model.currentObject.id, _initPaymentId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
