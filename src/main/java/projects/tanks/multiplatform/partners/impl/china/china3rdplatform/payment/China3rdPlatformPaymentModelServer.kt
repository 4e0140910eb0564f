/*
 * Sends a request for a shop item's payment URL: the item id is encoded as a Long into the shared
 * model buffer and sent as a command through the current object's space.
 */
package projects.tanks.multiplatform.partners.impl.china.china3rdplatform.payment

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class China3rdPlatformPaymentModelServer(
  var model: IModel
) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  val `_getPaymentUrlId`:
      Long =
      7156698884510877251L

  var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()

  var `_getPaymentUrl_shopItemIdCodec`: ICodec = protocol.getCodec(TypeCodecInfo(
        Long::class, false))

  fun getPaymentUrl(shopItemId: Long): Unit {
    `_getPaymentUrl_shopItemIdCodec`.encode(protocolBuffer, shopItemId)
    val command = SpaceCommand(Model.getCurrentObject().id, `_getPaymentUrlId`, protocolBuffer)
    val space = Model.getCurrentObject().space
    // The command references this same buffer, so the buffer is flipped before sending and cleared
    // afterwards for the next call.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
