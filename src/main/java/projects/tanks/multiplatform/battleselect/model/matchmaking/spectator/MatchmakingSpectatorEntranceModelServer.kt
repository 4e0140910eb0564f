/*
 * Client-side proxy that sends a spectator "enter" request carrying a matchmaking mode. The mode
 * is encoded into the shared model buffer and wrapped in a command addressed to the current
 * object. The command goes out through that object's space, and then the buffer is cleared.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.spectator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

class MatchmakingSpectatorEntranceModelServer(
    private var model: IModel
) {
  private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
  val _enterId : Id = 1389350490037720721L
  private var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
  /**
   * The mode codec is looked up once, when the proxy is built, and reused for every call.
   */
  private var _enter_modeCodec : ICodec = protocol.getCodec(EnumCodecInfo(MatchmakingMode::class, false))
  fun enter(mode: MatchmakingMode) {
    _enter_modeCodec.encode(protocolBuffer, mode)
    // The target is whatever Model.currentObject is at call time, so that object must be set
    // before enter is called.
    val _s_objectId : ObjectId = Model.currentObject.id
    val _s_command : SpaceCommand = SpaceCommand(_s_objectId, _enterId, protocolBuffer)
    val _s_space : ISpace = Model.currentObject.space
    // Flipping switches the buffer from writing to reading, so the sender reads the encoded mode
    // from its start.
    protocolBuffer.flip()
    _s_space.commandSender.sendCommand(_s_command)
    // Clearing empties the shared buffer so the next encode, by this or any other proxy using it,
    // starts from a blank state.
    protocolBuffer.clear()
  }
}
