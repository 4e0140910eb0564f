/*
 * Encodes the validateAndSet call and sends it to the server: both strings go through string
 * codecs into a buffer shared via Model, then a SpaceCommand addressed to the current object is
 * sent through that object's space.
 */
package projects.tanks.multiplatform.entrance.model.entrance.antiaddiction

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class AntiAddictionRealNameValidatorModelServer(var model: IModel)
{
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  val _validateAndSetId = 8917190539882886467L

  /**
   * The buffer is shared through Model, so each call clears it after sending.
   */
  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
  var _validateAndSet_realNameCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
  var _validateAndSet_idNumberCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

  fun validateAndSet(realName: String, idNumber: String)
  {
    // Arguments are written in parameter order, realName before idNumber.
    _validateAndSet_realNameCodec.encode(protocolBuffer, realName)
    _validateAndSet_idNumberCodec.encode(protocolBuffer, idNumber)
    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _validateAndSetId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
