/*
 * Sends a request for a payment transaction for a shop item. The Long codec is fetched once. Each
 * call encodes the item id into the model buffer, builds a command for the current object and
 * sends it through that object's space.
 */
package projects.tanks.multiplatform.partners.impl.rambler.payment

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public open class RamblerPaymentModelServer(model: IModel) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  public val _getPaymentTransactionId: Long = 6942579405634087625L

  public var model: IModel

  public var protocolBuffer: ProtocolBuffer

  private var _getPaymentTransaction_shopItemIdCodec: ICodec

  init {
    this.model = model
    this.protocolBuffer = Model.modelProtocolBuffer
    _getPaymentTransaction_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
  }

  public fun getPaymentTransaction(shopItemId: Long) {
    _getPaymentTransaction_shopItemIdCodec.encode(protocolBuffer, shopItemId)
    // The command is addressed to whatever Model.currentObject is at call time.
    var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _getPaymentTransactionId, protocolBuffer)
    var space: ISpace = Model.currentObject.space
    // flip lets the sender read the encoded id from its start, and clear then empties the buffer
    // so the next call starts fresh.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

}
