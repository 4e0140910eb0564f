/*
 * Sends the client's start and finish charging events to the server, each with a client time. The
 * value is encoded into the shared model buffer and wrapped in a SpaceCommand for the current
 * object with the method's fixed id. The buffer is then flipped, the command is sent through the
 * object's space and the buffer is cleared.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.charging

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class WeaponChargingCommunicationModelServer(val model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  /**
   * Method ids the receiver uses to tell a finish command from a start command.
   */
  val _finishChargingId: Long
  val _startChargingId: Long
  val protocolBuffer: ProtocolBuffer
  val _finishCharging_clientTimeCodec: ICodec
  val _startCharging_clientTimeCodec: ICodec
  init {
    _finishChargingId = 1954691809746631312L
    _startChargingId = 6089828626317647609L
    protocolBuffer = Model.getModelProtocolBuffer()
    _finishCharging_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    _startCharging_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
  }

  fun finishCharging(clientTime: Int) {
    _finishCharging_clientTimeCodec.encode(protocolBuffer, clientTime)
    val command = SpaceCommand(Model.getCurrentObject().id, _finishChargingId, protocolBuffer)
    val space = Model.getCurrentObject().space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    // Clearing after the send empties the shared buffer, so the next call's time is not appended
    // to this one.
    protocolBuffer.clear()
  }
  fun startCharging(clientTime: Int) {
    _startCharging_clientTimeCodec.encode(protocolBuffer, clientTime)
    val command = SpaceCommand(Model.getCurrentObject().id, _startChargingId, protocolBuffer)
    val space = Model.getCurrentObject().space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
