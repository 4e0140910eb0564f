/*
 * Sends activateBattle and isAlive requests for a battle id. Each call encodes the id into one
 * shared protocol buffer. It wraps that buffer in a SpaceCommand addressed to the id of
 * Model.getCurrentObject() under the method's constant id. It flips the buffer, sends the command
 * through that object's space, then clears the buffer so the next call starts empty. Both methods
 * write to the same buffer, so one call must finish, up to its clear, before another begins.
 */
package projects.tanks.multiplatform.commons.models.linkactivator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class LinkActivatorModelServer(
  var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  
  val _activateBattleId: Long = 3078681601364500661
  val _isAliveId: Long = 5091269678647701543
  /**
   * This buffer holds data only between a method's encode and the clear at the end of that same
   * method.
   */
  var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
  private var _activateBattle_battleIdCodec: ICodec
  private var _isAlive_battleIdCodec: ICodec
  
  init {
    // Each codec is fetched once here, from the protocol service, for the Long type.
    _activateBattle_battleIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    _isAlive_battleIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
  }
  
  fun activateBattle(battleId: Long, ) {
    _activateBattle_battleIdCodec.encode(protocolBuffer, battleId)
    val command: SpaceCommand = SpaceCommand(Model.getCurrentObject().id, _activateBattleId, protocolBuffer)
    val space: ISpace = Model.getCurrentObject().space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
  
  fun isAlive(battleId: Long, ) {
    _isAlive_battleIdCodec.encode(protocolBuffer, battleId)
    val command: SpaceCommand = SpaceCommand(Model.getCurrentObject().id, _isAliveId, protocolBuffer)
    val space: ISpace = Model.getCurrentObject().space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
