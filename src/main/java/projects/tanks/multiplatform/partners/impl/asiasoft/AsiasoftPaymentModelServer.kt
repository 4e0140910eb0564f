/*
 * Sends the two payment requests from the client to the server. checkBalance encodes a shop game
 * object, and requestPayment encodes a Long shop item id. Each method writes its single argument
 * into the model buffer and wraps it in a SpaceCommand for the current object's id and the
 * method's id. It then sends the command through that object's space and clears the buffer. Both
 * methods rely on Model.currentObject being set when they are called.
 */
package projects.tanks.multiplatform.partners.impl.asiasoft

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class AsiasoftPaymentModelServer(model_: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	public var model: IModel = model_

	public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	public val _checkBalanceId: Long = 5565120184921745371

	/**
	 * The codecs are fetched once, when this object is built, so the protocol service must be
	 * available at construction.
	 */
	private var _checkBalance_shopItemCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

	public fun checkBalance(shopItem: IGameObject) {

		_checkBalance_shopItemCodec.encode(protocolBuffer, shopItem)
		val command = SpaceCommand(
			Model.currentObject.id,
			_checkBalanceId,
			protocolBuffer
		)

		val space = Model.currentObject.space
		// flip follows the encode and precedes the send, so the command carries the shop item
		// bytes. clear resets the buffer for the next call.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}

	public val _requestPaymentId: Long = 3239853014157967448

	private var _requestPayment_shopItemIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

	public fun requestPayment(shopItemId: Long) {

		_requestPayment_shopItemIdCodec.encode(protocolBuffer, shopItemId)
		// The command takes the buffer itself, the current object's id and _requestPaymentId,
		// which identifies this method.
		val command = SpaceCommand(
			Model.currentObject.id,
			_requestPaymentId,
			protocolBuffer
		)

		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
