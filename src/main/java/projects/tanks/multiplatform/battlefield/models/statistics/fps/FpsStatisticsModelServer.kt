/*
 * Sends collectStatistics to the server for whichever object Model marks as current when it runs.
 * Its codecs come from the protocol service while the instance is built, so that service must
 * already be available.
 */
package projects.tanks.multiplatform.battlefield.models.statistics.fps

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class FpsStatisticsModelServer(
  var model: IModel
) {


  private val protocol: IProtocol by ServiceDelegate() 

  val _collectStatisticsId: Long = 5758696633002275415L
  
  public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
  
  public var _collectStatistics_numTicksCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
  public var _collectStatistics_durationCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
  public var _collectStatistics_settingsCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
  
  public fun collectStatistics(numTicks: Int, duration: Int, settings: Int) {
    // This write order is the wire layout that the receiver must read back.
    _collectStatistics_numTicksCodec.encode(protocolBuffer, numTicks)
    _collectStatistics_durationCodec.encode(protocolBuffer, duration)
    _collectStatistics_settingsCodec.encode(protocolBuffer, settings)
    val spaceCommand = SpaceCommand(Model.currentObject.id, _collectStatisticsId, protocolBuffer)
    val space = Model.currentObject.space
    // Writes, flip, send and clear must stay in this order, because protocolBuffer is the shared
    // Model.modelProtocolBuffer.
    protocolBuffer.flip()
    space.commandSender.sendCommand(spaceCommand)
    protocolBuffer.clear()
  }
}
