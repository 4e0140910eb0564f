/*
 * Reports a switch of targeting mode to the server for the object that is current in Model at call
 * time. The enum codec is fetched from the protocol service when the instance is built.
 */
package projects.tanks.multiplatform.battlefield.models.statistics.targetingmode

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

class TargetingStatisticsModelServer(
  var model: IModel
) {


  private val protocol: IProtocol by ServiceDelegate() 

  val _switchTargetingModeId: Long = 7222108426304813263L
  
  public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
  
  public var _switchTargetingMode_targetingModeCodec: ICodec = protocol.getCodec(EnumCodecInfo(TargetingMode::class, false))
  
  /**
   * Encodes the one enum argument into the shared Model.modelProtocolBuffer, then flips, sends and
   * clears it in that order, and nothing else may write to that buffer between the encode and the
   * clear.
   */
  public fun switchTargetingMode(targetingMode: TargetingMode) {
    _switchTargetingMode_targetingModeCodec.encode(protocolBuffer, targetingMode)
    val spaceCommand = SpaceCommand(Model.currentObject.id, _switchTargetingModeId, protocolBuffer)
    val space = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(spaceCommand)
    protocolBuffer.clear()
  }
}
