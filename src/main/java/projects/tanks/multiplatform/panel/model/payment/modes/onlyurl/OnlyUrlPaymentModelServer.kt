/*
 * Sends a request for the payment URL of one shop item. getPaymentUrl encodes the item id as a
 * Long into the shared Model.modelProtocolBuffer. It then wraps the buffer in a SpaceCommand for
 * the current object under _getPaymentUrlId, flips the buffer and sends the command through that
 * object's space.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.onlyurl

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class OnlyUrlPaymentModelServer(model:IModel) {

  val _getPaymentUrlId:Long = 5737365954965219058L

  var model:IModel=model

  private val protocol:IProtocol by ServiceDelegate(IProtocol::class)

  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  protected var _getPaymentUrl_shopItemIdCodec:ICodec=protocol.getCodec(TypeCodecInfo(Long::class, false))

  fun getPaymentUrl(shopItemId:Long) {
     _getPaymentUrl_shopItemIdCodec.encode(protocolBuffer, shopItemId)
    val command = SpaceCommand(Model.currentObject.id, _getPaymentUrlId,protocolBuffer)
    val space = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    // Clearing the shared buffer after sending leaves it empty for the next request.
    protocolBuffer.clear()
  }
}
