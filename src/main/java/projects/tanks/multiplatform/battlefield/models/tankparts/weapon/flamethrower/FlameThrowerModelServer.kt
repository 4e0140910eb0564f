/*
 * Sends the flamethrower's client commands to the server: dry shots, hits, and fire start and
 * stop, each stamped with an Int time. Every method encodes its arguments into the one shared
 * Model.modelProtocolBuffer and wraps it in a SpaceCommand addressed to Model.currentObject. It
 * then flips the buffer, sends the command through that object's space and clears the buffer.
 * Because the buffer is shared, a call must finish before another encode begins, or the payloads
 * would mix.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.flamethrower

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

public class FlameThrowerModelServer(private var model: IModel) {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

  val _dryShotId: Long = 170458228064350823L

  val _hitCommandId: Long = 5266354064044052124L

  val _startFireCommandId: Long = 155785566110858593L

  val _stopFireCommandId: Long = 3198935067667993895L

  /**
   * Other models share this buffer, so it is cleared after each send and the next command starts
   * empty.
   */
  private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  /**
   * Codecs are built when the proxy is constructed, through the protocol delegate declared above.
   * There is one codec per argument, in the order each method encodes them.
   */
  private val _dryShot_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

  private val _hitCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

  private val _hitCommand_targetsCodec: ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))

  private val _hitCommand_incarnationsCodec: ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Short::class, false), false))

  private val _hitCommand_targetPositionsCodec: ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))

  private val _hitCommand_hitPointsWorldCodec: ICodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))

  private val _startFireCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

  private val _stopFireCommand_timeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

  public fun dryShot(time: Int) {
    _dryShot_timeCodec.encode(protocolBuffer, time)
    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _dryShotId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
  /**
   * Writes the time and then the four lists one after another as separate values: targets,
   * incarnations, target positions, hit points. The receiver has to decode them in this same
   * order.
   */
  public fun hitCommand(time: Int, targets: List<IGameObject>, incarnations: List<Short>, targetPositions: List<Vector3>, hitPointsWorld: List<Vector3>) {
    _hitCommand_timeCodec.encode(protocolBuffer, time)
    _hitCommand_targetsCodec.encode(protocolBuffer, targets)
    _hitCommand_incarnationsCodec.encode(protocolBuffer, incarnations)
    _hitCommand_targetPositionsCodec.encode(protocolBuffer, targetPositions)
    _hitCommand_hitPointsWorldCodec.encode(protocolBuffer, hitPointsWorld)
    // The command is built before flip and sent after it, so the sender sees the finished payload.
    // The clear afterwards resets the shared buffer.
    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _hitCommandId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
  public fun startFireCommand(time: Int) {
    _startFireCommand_timeCodec.encode(protocolBuffer, time)
    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _startFireCommandId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
  public fun stopFireCommand(time: Int) {
    _stopFireCommand_timeCodec.encode(protocolBuffer, time)
    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _stopFireCommandId, protocolBuffer)
    val space: ISpace = Model.currentObject.space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
