/*
 * Sends client requests for the mobile payment flow to the server. Each method encodes its
 * arguments into the shared Model.modelProtocolBuffer, using codecs fetched once at construction.
 * It then wraps the buffer in a SpaceCommand addressed to the current object under the method's
 * fixed id, flips the buffer, sends the command through that object's space and clears the buffer.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.leogaming.mobile

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class LeogamingPaymentMobileModelServer(model:IModel) {

  val _confirmOrderId:Long = 5438541768033464245L

  val _createOrderId:Long = 7560223039874521205L

  var model:IModel=model

  private val protocol:IProtocol by ServiceDelegate(IProtocol::class)

  /**
   * This is the buffer held by Model, not a private copy, so each method must finish its encode,
   * send and clear before other code writes to it.
   */
  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  /**
   * Codecs are looked up once, when the base model's initCodecs constructs this object, and reused
   * on every call.
   */
  protected var _confirmOrder_codeCodec:ICodec=protocol.getCodec(TypeCodecInfo(String::class, false))

  protected var _createOrder_shopItemCodec:ICodec=protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

  protected var _createOrder_phoneCodec:ICodec=protocol.getCodec(TypeCodecInfo(String::class, false))

  fun confirmOrder(code:String) {
     _confirmOrder_codeCodec.encode(protocolBuffer, code)
    val command = SpaceCommand(Model.currentObject.id, _confirmOrderId,protocolBuffer)
    val space = Model.currentObject.space
    // Flipping after encoding and before sending lets the sender read the bytes just written. The
    // clear afterwards resets the buffer so the next call starts empty.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

  fun createOrder(shopItem:IGameObject, phone:String) {
     // The shop item is encoded before the phone, so the receiving side must decode them in that
     // order.
     _createOrder_shopItemCodec.encode(protocolBuffer, shopItem)
     _createOrder_phoneCodec.encode(protocolBuffer, phone)
    val command = SpaceCommand(Model.currentObject.id, _createOrderId,protocolBuffer)
    val space = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
