/*
 * Sends the client's control input for the current object. controlCommand encodes the client time
 * and three Byte values into the shared model buffer. It wraps the buffer in a SpaceCommand keyed
 * by the current object's id and the command id, then sends it through that object's space.
 * Finally it clears the buffer for the next call.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class HoverChassisModelServer(var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  val _controlCommandId: Long = 2192980683902767651L
  /**
   * This is the shared Model.modelProtocolBuffer, not a buffer owned by this class. The encode,
   * send and clear steps in controlCommand must finish before anything else writes to it.
   */
  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
  var _controlCommand_clientTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
  var _controlCommand_forwardSpeedCodec: ICodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
  var _controlCommand_rightSpeedCodec: ICodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
  var _controlCommand_turnLeftCodec: ICodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))

  /**
   * Wire order is clientTime as Int, then forwardSpeed, rightSpeed and turnLeft as Byte each. The
   * receiver has to decode them in the same order.
   */
  fun controlCommand(clientTime: Int, forwardSpeed: Byte, rightSpeed: Byte, turnLeft: Byte) {
    _controlCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
    _controlCommand_forwardSpeedCodec.encode(protocolBuffer, forwardSpeed)
    _controlCommand_rightSpeedCodec.encode(protocolBuffer, rightSpeed)
    _controlCommand_turnLeftCodec.encode(protocolBuffer, turnLeft)
    // Model.currentObject must be set when this runs, because both the target id and the space
    // come from it.
    val command = SpaceCommand(Model.currentObject.id, _controlCommandId, protocolBuffer)
    val space = Model.currentObject.space
    // The buffer is flipped after encoding and before sending, and cleared after sending. Without
    // the clear, the next call would append to the previous command's bytes.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
