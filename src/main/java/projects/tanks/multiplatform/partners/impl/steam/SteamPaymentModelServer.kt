/*
 * Sends two commands, one carrying a Long shop item id and one carrying a String order id. Both
 * codecs are fetched once at construction. Both methods follow the same steps on the shared
 * buffer: encode, build a command for the current object, flip, send, then clear.
 */
package projects.tanks.multiplatform.partners.impl.steam

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public open class SteamPaymentModelServer(model: IModel) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  /**
   * Method ids written into each command so the receiver can tell the two requests apart.
   */
  public val _finalizePaymentId: Long = 5135365119308181491L

  public val _makePaymentRequestId: Long = 8997794533407296660L

  public var model: IModel

  public var protocolBuffer: ProtocolBuffer

  private var _finalizePayment_orderIdCodec: ICodec

  private var _makePaymentRequest_shopItemIdCodec: ICodec

  init {
    this.model = model
    this.protocolBuffer = Model.modelProtocolBuffer
    _finalizePayment_orderIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    _makePaymentRequest_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
  }

  /**
   * Both methods write into the same protocolBuffer field, so one call must finish, including its
   * clear, before the other starts, or the payloads would mix.
   */
  public fun finalizePayment(orderId: String) {
    _finalizePayment_orderIdCodec.encode(protocolBuffer, orderId)
    var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _finalizePaymentId, protocolBuffer)
    var space: ISpace = Model.currentObject.space
    // flip before sending makes the sender read from the start of the encoded value, and clear
    // afterwards readies the buffer for the next request.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

  public fun makePaymentRequest(shopItemId: Long) {
    _makePaymentRequest_shopItemIdCodec.encode(protocolBuffer, shopItemId)
    var command: SpaceCommand = SpaceCommand(Model.currentObject.id, _makePaymentRequestId, protocolBuffer)
    var space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

}
