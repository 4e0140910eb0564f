/*
 * Sends the client's logAction call for a kit offer to the server. The shop item and action are
 * encoded into Model.modelProtocolBuffer. They are wrapped in a SpaceCommand with the current
 * object's id and the method id, then sent through that object's space.
 */
package projects.tanks.multiplatform.panel.model.kitoffer

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.kitoffer.log.KitOfferAction

class KitOfferModelServer(var model: IModel) {

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  val _logActionId: Long = 9092145160177005633L
  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  var _logAction_shopItemCodec: ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
  var _logAction_actionCodec: ICodec = protocol.getCodec(EnumCodecInfo(KitOfferAction::class, false))

  fun logAction(shopItem: IGameObject, action: KitOfferAction) {
    // The shop item is written before the action, so the receiving side must read them in this
    // order.
    _logAction_shopItemCodec.encode(protocolBuffer, shopItem)
    _logAction_actionCodec.encode(protocolBuffer, action)
    var command : SpaceCommand = SpaceCommand(Model.currentObject.id, _logActionId, protocolBuffer);
    var space : ISpace = Model.currentObject.space;
    // flip readies the written bytes for reading before sending. clear afterwards empties the
    // buffer, so the next call starts with nothing left from this one.
    protocolBuffer.flip();
    space.commandSender.sendCommand(command);
    protocolBuffer.clear();
  }
}
