/*
 * Sends the bonk weapon's pre-charge, charge and hit events to the server. Each of the five
 * methods encodes its arguments into one shared protocol buffer, using codecs fetched once in
 * init. It then builds a SpaceCommand from the current object's id and a fixed method id, flips
 * the buffer, sends the command through the current object's space and clears the buffer. Because
 * the buffer is shared, these steps must run in that order, and one call must finish before the
 * next begins encoding.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.bonk

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class BonkWeaponModelServer(val model: IModel) {
  /**
   * Resolved through ServiceDelegate; init reads it for every codec, so the protocol service has
   * to be available before this class is constructed.
   */
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
  /**
   * Fixed method ids, one per send method; each is passed to SpaceCommand so the receiver knows
   * which call the payload belongs to.
   */
  val _chargeId: Long
  val _dummyHitId: Long
  val _preChargeId: Long
  val _staticHitId: Long
  val _tankHitId: Long
  /**
   * Taken from Model.getModelProtocolBuffer() and written to by every send method, so it carries
   * only one pending call at a time.
   */
  val protocolBuffer: ProtocolBuffer
  /**
   * One codec per parameter, looked up once so the send methods only encode; Int, Vector3 and
   * IGameObject values each use the codec for their type.
   */
  val _charge_timeCodec: ICodec
  val _dummyHit_timeCodec: ICodec
  val _preCharge_timeCodec: ICodec
  val _staticHit_timeCodec: ICodec
  val _staticHit_hitPointWorldCodec: ICodec
  val _tankHit_clientTimeMsCodec: ICodec
  val _tankHit_hitPointWorldCodec: ICodec
  val _tankHit_hitPointLocalCodec: ICodec
  val _tankHit_directionWorldCodec: ICodec
  val _tankHit_targetCodec: ICodec
  val _tankHit_targetPositionCodec: ICodec
  init {
    _chargeId = 7389082549950176165L
    _dummyHitId = 1088137836668471684L
    _preChargeId = 3161225354533687462L
    _staticHitId = 3161227966085784500L
    _tankHitId = 7700630178839767928L
    protocolBuffer = Model.getModelProtocolBuffer()
    _charge_timeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    _dummyHit_timeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    _preCharge_timeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    _staticHit_timeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    _staticHit_hitPointWorldCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    _tankHit_clientTimeMsCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    _tankHit_hitPointWorldCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    _tankHit_hitPointLocalCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    _tankHit_directionWorldCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    _tankHit_targetCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    _tankHit_targetPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
  }

  fun charge(time: Int) {
    _charge_timeCodec.encode(protocolBuffer, time)
    val command = SpaceCommand(Model.getCurrentObject().id, _chargeId, protocolBuffer)
    val space = Model.getCurrentObject().space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    // Clearing after the send leaves the shared buffer empty for the next method, so the payloads
    // of consecutive calls are not mixed.
    protocolBuffer.clear()
  }
  fun dummyHit(time: Int) {
    _dummyHit_timeCodec.encode(protocolBuffer, time)
    val command = SpaceCommand(Model.getCurrentObject().id, _dummyHitId, protocolBuffer)
    val space = Model.getCurrentObject().space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
  fun preCharge(time: Int) {
    _preCharge_timeCodec.encode(protocolBuffer, time)
    val command = SpaceCommand(Model.getCurrentObject().id, _preChargeId, protocolBuffer)
    val space = Model.getCurrentObject().space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
  fun staticHit(time: Int, hitPointWorld: Vector3) {
    // The encode order, time then hit point, is the layout the receiver must read back in.
    _staticHit_timeCodec.encode(protocolBuffer, time)
    _staticHit_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
    val command = SpaceCommand(Model.getCurrentObject().id, _staticHitId, protocolBuffer)
    val space = Model.getCurrentObject().space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
  fun tankHit(clientTimeMs: Int, hitPointWorld: Vector3, hitPointLocal: Vector3, directionWorld: Vector3, target: IGameObject, targetPosition: Vector3) {
    // The six values are written in parameter order; reordering these lines changes the payload
    // layout the receiver decodes.
    _tankHit_clientTimeMsCodec.encode(protocolBuffer, clientTimeMs)
    _tankHit_hitPointWorldCodec.encode(protocolBuffer, hitPointWorld)
    _tankHit_hitPointLocalCodec.encode(protocolBuffer, hitPointLocal)
    _tankHit_directionWorldCodec.encode(protocolBuffer, directionWorld)
    _tankHit_targetCodec.encode(protocolBuffer, target)
    _tankHit_targetPositionCodec.encode(protocolBuffer, targetPosition)
    val command = SpaceCommand(Model.getCurrentObject().id, _tankHitId, protocolBuffer)
    val space = Model.getCurrentObject().space
    protocolBuffer.flip()
    space.commandSender.sendCommand(command)
    protocolBuffer.clear()
  }
}
