/*
 * Sends one command, getPaymentTransaction, for the model's current object. It encodes the shop
 * item id as a non-nullable Long into the shared protocol buffer and sends it through that
 * object's space. The method id and codec are fixed in init, so the method can be used once the
 * server object exists.
 */
package projects.tanks.multiplatform.partners.impl.vkontakte

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

/**
 * Server Model: 4218679919655250898 by package: projects.tanks.multiplatform.partners.impl.vkontakte
 */
class VkontaktePaymentModelServer(var model: IModel) {
    val _getPaymentTransactionId: Long
    /**
     * Reads Model.currentObject at call time, so a current object must be set before calling.
     */
    fun getPaymentTransaction(shopItemId: Long) {
        _getPaymentTransaction_shopItemIdCodec.encode(protocolBuffer, shopItemId)
        val spaceCommand = SpaceCommand(Model.currentObject.id, _getPaymentTransactionId, protocolBuffer)
        val space = Model.currentObject.space
        // flip comes after encoding and before sendCommand, and clear comes after the send. This
        // resets the shared buffer once each command has gone out.
        protocolBuffer.flip()
        space.commandSender.sendCommand(spaceCommand)
        protocolBuffer.clear()
    }

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var _getPaymentTransaction_shopItemIdCodec: ICodec
    var protocolBuffer = Model.modelProtocolBuffer


    init {
        _getPaymentTransactionId = 5133664454790295619L
        _getPaymentTransaction_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }
}
