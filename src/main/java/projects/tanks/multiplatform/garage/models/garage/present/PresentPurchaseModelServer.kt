/*
 * Sends two calls for Model.currentObject: checkUid with a uid string, and purchasePresent with
 * recipient uid, present item, message text and expected price. Each call encodes its arguments
 * into the buffer from Model.modelProtocolBuffer and builds a SpaceCommand from the current
 * object's id and its own method id. It then flips the buffer, sends through the space's command
 * sender and clears the buffer. All codecs are non-optional and fetched from the protocol once, at
 * construction.
 */
package projects.tanks.multiplatform.garage.models.garage.present

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class PresentPurchaseModelServer(model: IModel) {

    private val protocol:  IProtocol by ServiceDelegate(IProtocol::class, null)

    val _checkUidId: Long =  7073681579250662339L
    val _purchasePresentId: Long =  727124728415212347L
    var model: IModel = model
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    var _checkUid_uidCodec: ICodec
    var _purchasePresent_recipientUidCodec: ICodec
    var _purchasePresent_presentItemCodec: ICodec
    var _purchasePresent_textCodec: ICodec
    var _purchasePresent_expectedPriceCodec: ICodec

    init {
        _checkUid_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _purchasePresent_recipientUidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _purchasePresent_presentItemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _purchasePresent_textCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _purchasePresent_expectedPriceCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    }

    /**
     * Model.currentObject is read twice, once for its id and once for its space, so both must
     * belong to the intended object when this is called.
     */
    fun checkUid(uid: String) {
        _checkUid_uidCodec.encode(protocolBuffer, uid)
        val command = SpaceCommand(Model.currentObject.id, this._checkUidId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun purchasePresent(recipientUid: String, presentItem: IGameObject, text: String, expectedPrice: Int) {
        // Arguments are written in a fixed order (recipient, item, text, then price), and the
        // receiving side must decode them in the same order.
        _purchasePresent_recipientUidCodec.encode(protocolBuffer, recipientUid)
        _purchasePresent_presentItemCodec.encode(protocolBuffer, presentItem)
        _purchasePresent_textCodec.encode(protocolBuffer, text)
        _purchasePresent_expectedPriceCodec.encode(protocolBuffer, expectedPrice)
        val command = SpaceCommand(Model.currentObject.id, this._purchasePresentId, protocolBuffer)
        // The space comes from the same current object whose id went into the command, so the call
        // is sent where that object lives.
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing after the send leaves the buffer empty for the next encoding, so calls do not
        // carry each other's bytes.
        protocolBuffer.clear()
    }

}
