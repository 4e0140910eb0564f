/*
 * Sends challenge requests from the client. Each method writes its arguments into the shared model
 * protocol buffer and wraps it in a SpaceCommand addressed to the current object. The command then
 * goes to that object's space command sender.
 */
package projects.tanks.multiplatform.panel.model.challenge

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ChallengeClientModelServer(var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate()
 		
  
  val _requestChallengeInfoId: Long = 6619254767436322182L 
  var _requestChallengeInfo_versionCodec: ICodec
  val _requestCurrentChallengesId: Long = 8519480757790957086L 
  
  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
  init {
    _requestChallengeInfo_versionCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
  }

  /**
   * For example, requestChallengeInfo(3) encodes 3 with the Int codec. The buffer is flipped
   * before sending and cleared afterwards for the next request.
   */
  fun requestChallengeInfo(version: Int) {
    _requestChallengeInfo_versionCodec.encode(protocolBuffer, version)
    val command = SpaceCommand(Model.currentObject.id, _requestChallengeInfoId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
  /**
   * This request carries no arguments, so only the method id and the current object id identify
   * it.
   */
  fun requestCurrentChallenges() {
    val command = SpaceCommand(Model.currentObject.id, _requestCurrentChallengesId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }

}
