/*
 * Sends two commands from the current object to its space through one shared protocol buffer.
 * ballTouched encodes a flag id into the buffer, while dropFlagCommand sends no payload. Both
 * build a SpaceCommand from the current object's id and a fixed method id, flip the buffer, send
 * it, then clear it so the next command starts empty.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class PointBasedBattleModelServer {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  var model: IModel
  var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
  val _ballTouched_flagIdCodec: ICodec
  // Server-side method ids of the commands sent below
  val _ballTouchedId: Long = 1827296668015611855

  val _dropFlagCommandId: Long = 3664127728912474496

  constructor(model: IModel) {
    this.model = model
    // The Int codec is looked up once here and reused by every ballTouched call.
    _ballTouched_flagIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
  }

  fun ballTouched(flagId: Int) {
    _ballTouched_flagIdCodec.encode(protocolBuffer, flagId)
    // Model.getCurrentObject() must be non-null here and on the next line, or the !! operator
    // throws a NullPointerException before anything is sent.
    val command: SpaceCommand = SpaceCommand(Model.getCurrentObject()!!.id, _ballTouchedId, protocolBuffer)
    val space: ISpace = Model.getCurrentObject()!!.space
    // The buffer is flipped after encoding and before sending, so the sender reads exactly the
    // bytes written above.
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    // Clearing after the send leaves the shared buffer empty for the next command from either
    // method.
    protocolBuffer.clear()
  }

  fun dropFlagCommand() {
    val command: SpaceCommand = SpaceCommand(Model.getCurrentObject()!!.id, _dropFlagCommandId, protocolBuffer)
    val space: ISpace = Model.getCurrentObject()!!.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
