/*
 * Takes four shell-weapon calls, each given as a method id plus a protocol buffer, decodes their
 * arguments and passes them to abstract handlers that a subclass implements. Construction runs
 * initCodecs, which creates the server object and fetches a codec for each non-int argument from
 * the protocol service. invoke then compares the id with four constants and reads the fields in a
 * fixed order using those codecs. Shot ids are read as raw ints, and an id matching none of the
 * four is ignored.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition

abstract class ShellWeaponCommunicationModelBase : Model<Unit>() {
  /**
   * initCodecs reads this through the service delegate while the object is still being
   * constructed.
   */
  private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

  private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

  /**
   * Assigned in initCodecs with this model as its argument, so it is set before any subclass
   * initializer runs.
   */
  lateinit var server : ShellWeaponCommunicationModelServer

  /**
   * id and modelId hold the same value; invoke never compares against them, only against the four
   * method ids below.
   */
  override var id : Long = 1240318892254773555L
  val modelId : Long = 1240318892254773555L

  val _shootId : Long = 1168439784383392489L

  val _shootDummyId : Long = 2637790242235689519L

  val _shootToPositionId : Long = 8433553228366552773L

  val _shootWithTargetId : Long = 8433478043499666834L

  /**
   * Each codec field is named after its method and argument, is filled once by initCodecs and is
   * used only by the matching branch of invoke.
   */
  lateinit var _shoot_barrelIndexCodec : ICodec

  lateinit var _shoot_directionCodec : ICodec

  lateinit var _shoot_muzzleCodec : ICodec

  lateinit var _shootDummy_barrelIndexCodec : ICodec

  lateinit var _shootToPosition_barrelIndexCodec : ICodec

  lateinit var _shootToPosition_directionCodec : ICodec

  lateinit var _shootToPosition_targetCodec : ICodec

  lateinit var _shootWithTarget_barrelIndexCodec : ICodec

  lateinit var _shootWithTarget_directionCodec : ICodec

  lateinit var _shootWithTarget_targetCodec : ICodec

  lateinit var _shootWithTarget_localTargetPointCodec : ICodec
  /**
   * Runs inside the base constructor, so the codecs and server are ready before any subclass
   * initializer and before invoke can run.
   */
  init {
    initCodecs()
  }


  fun initCodecs() {
    server = ShellWeaponCommunicationModelServer(this)
    _shoot_barrelIndexCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    _shoot_directionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    // Only the muzzle codec is built with true, and muzzle is the only argument that invoke casts
    // to a nullable type.
    _shoot_muzzleCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, true))
    _shootDummy_barrelIndexCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    _shootToPosition_barrelIndexCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    _shootToPosition_directionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    _shootToPosition_targetCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    _shootWithTarget_barrelIndexCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    _shootWithTarget_directionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    _shootWithTarget_targetCodec = protocol.getCodec(TypeCodecInfo(TargetPosition::class, false))
    _shootWithTarget_localTargetPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
  }


  // Decodes the arguments of the given method in wire order and dispatches the call.
  override fun invoke(methodId : Long, protocolBuffer: ProtocolBuffer) {
    // For shootWithTarget the reads go byte barrel index, int shot id, direction, TargetPosition,
    // then local point; reading one field out of place would shift every later field.
    if (methodId == _shootId) {
      val barrelIndex = _shoot_barrelIndexCodec.decode(protocolBuffer) as Byte
      // The shot id skips the codec layer and is read as a raw int straight from the underlying
      // buffer.
      val shotId = protocolBuffer.buffer.readInt()
      val direction = _shoot_directionCodec.decode(protocolBuffer) as Vector3
      // A null muzzle is passed to shoot unchanged; no other argument may be null.
      val muzzle = _shoot_muzzleCodec.decode(protocolBuffer) as Vector3?
      shoot(barrelIndex, shotId, direction, muzzle)
    }
    else if (methodId == _shootDummyId) {
      // This call carries only a barrel index, with no shot id or vectors after it.
      val barrelIndex = _shootDummy_barrelIndexCodec.decode(protocolBuffer) as Byte
      shootDummy(barrelIndex)
    }
    else if (methodId == _shootToPositionId) {
      val barrelIndex = _shootToPosition_barrelIndexCodec.decode(protocolBuffer) as Byte
      val shotId = protocolBuffer.buffer.readInt()
      val direction = _shootToPosition_directionCodec.decode(protocolBuffer) as Vector3
      val target = _shootToPosition_targetCodec.decode(protocolBuffer) as Vector3
      shootToPosition(barrelIndex, shotId, direction, target)
    }
    else if (methodId == _shootWithTargetId) {
      val barrelIndex = _shootWithTarget_barrelIndexCodec.decode(protocolBuffer) as Byte
      val shotId = protocolBuffer.buffer.readInt()
      val direction = _shootWithTarget_directionCodec.decode(protocolBuffer) as Vector3
      val target = _shootWithTarget_targetCodec.decode(protocolBuffer) as TargetPosition
      val localTargetPoint = _shootWithTarget_localTargetPointCodec.decode(protocolBuffer) as Vector3
      shootWithTarget(barrelIndex, shotId, direction, target, localTargetPoint)
    }
  }


  /**
   * The handlers run synchronously inside invoke, receiving the already decoded arguments in their
   * wire order.
   */
  abstract fun shoot(barrelIndex : Byte, shotId : Int, direction : Vector3, muzzle : Vector3?)

  abstract fun shootDummy(barrelIndex : Byte)

  abstract fun shootToPosition(barrelIndex : Byte, shotId : Int, direction : Vector3, target : Vector3)

  abstract fun shootWithTarget(barrelIndex : Byte, shotId : Int, direction : Vector3, target : TargetPosition, localTargetPoint : Vector3)
}
