/*
 * Sends the freeze model's client-to-server calls. Each method encodes its arguments into
 * protocolBuffer with codecs fetched once at construction. It wraps them in a SpaceCommand
 * addressed by Model.currentObject's id and the method id, then passes the command to that
 * object's space command sender. All four methods follow the same encode, build, flip, send and
 * clear sequence, so the buffer is cleared again after every call. Model.currentObject must be set
 * before any of them is called.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.freeze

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

open class FreezeModelServer(
  var model: IModel
) {
  private val protocolDelegate = ServiceDelegate<IProtocol>(IProtocol::class, null)
  private val protocol: IProtocol by protocolDelegate
  /**
   * Defaults to Model.modelProtocolBuffer. Each send method writes its arguments here and clears
   * it once the command is sent.
   */
  var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

  val _dryShotId: Long = 7292012713347236441L
  /**
   * Each codec field is resolved through the protocol delegate while the object is being
   * constructed, one field per argument of the method whose id precedes it.
   */
  var _dryShot_timeCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(Int::class, false))
val _hitCommandId: Long = 7492629254745605284L
  var _hitCommand_timeCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(Int::class, false))
  var _hitCommand_targetsCodec: ICodec =
      protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
  var _hitCommand_incarnationsCodec: ICodec =
      protocol.getCodec(ListCodecInfo(TypeCodecInfo(Short::class, false), false))
  var _hitCommand_positionsCodec: ICodec =
      protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
  var _hitCommand_hitPointsWorldCodec: ICodec =
      protocol.getCodec(ListCodecInfo(TypeCodecInfo(Vector3::class, false), false))
val _startFireCommandId: Long = 1849372815459902943L
  var _startFireCommand_timeCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(Int::class, false))
val _stopFireCommandId: Long = 2686945008316675609L
  var _stopFireCommand_timeCodec: ICodec =
      protocol.getCodec(TypeCodecInfo(Int::class, false))

  fun dryShot(time: Int) {
    _dryShot_timeCodec.encode(protocolBuffer, time)

    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _dryShotId, protocolBuffer)
    val space: ISpace = Model.currentObject.space

    // Flip comes after all arguments are encoded and before sendCommand, so the sender sees the
    // buffer in its flipped state with every argument written.
    protocolBuffer.flip()

    space.commandSender.sendCommand(command)

    // Clearing after the send lets the next command start from an empty buffer instead of
    // appending to this one's bytes.
    protocolBuffer.clear()
  }

  fun hitCommand(time: Int, targets: List<IGameObject>, incarnations: List<Short>, positions: List<Vector3>, hitPointsWorld: List<Vector3>) {
    // Arguments are written in the fixed order time, targets, incarnations, positions,
    // hitPointsWorld, and the receiving side has to read them in that same order.
    _hitCommand_timeCodec.encode(protocolBuffer, time)
    _hitCommand_targetsCodec.encode(protocolBuffer, targets)
    _hitCommand_incarnationsCodec.encode(protocolBuffer, incarnations)
    _hitCommand_positionsCodec.encode(protocolBuffer, positions)
    _hitCommand_hitPointsWorldCodec.encode(protocolBuffer, hitPointsWorld)

    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _hitCommandId, protocolBuffer)
    val space: ISpace = Model.currentObject.space

    protocolBuffer.flip()

    space.commandSender.sendCommand(command)

    protocolBuffer.clear()
  }

  fun startFireCommand(time: Int) {
    _startFireCommand_timeCodec.encode(protocolBuffer, time)

    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _startFireCommandId, protocolBuffer)
    val space: ISpace = Model.currentObject.space

    protocolBuffer.flip()

    space.commandSender.sendCommand(command)

    protocolBuffer.clear()
  }

  fun stopFireCommand(time: Int) {
    _stopFireCommand_timeCodec.encode(protocolBuffer, time)

    val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _stopFireCommandId, protocolBuffer)
    val space: ISpace = Model.currentObject.space

    protocolBuffer.flip()

    space.commandSender.sendCommand(command)

    protocolBuffer.clear()
  }
}
