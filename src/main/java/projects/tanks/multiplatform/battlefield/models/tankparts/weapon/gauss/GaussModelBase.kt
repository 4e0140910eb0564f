/*
 * Base for the Gauss model. Construction builds a GaussModelServer, registers the GaussCC
 * constructor codec under modelId, and caches the codecs needed to decode incoming arguments.
 * invoke then matches the incoming method id against five known ids and calls the matching
 * abstract handler, decoding arguments first where that method has any. Subclasses supply the
 * handlers, and an unknown id has no effect.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class GaussModelBase() : Model<GaussCC>() {
  private val protocolDelegate = ServiceDelegate<IProtocol>(IProtocol::class, null)
  private val protocol: IProtocol by protocolDelegate
  private val modelRegistryDelegate = ServiceDelegate<ModelRegistry>(ModelRegistry::class, null)
  private val modelRegistry: ModelRegistry by modelRegistryDelegate
  /**
   * These lateinit codecs are assigned only in initCodecs, which the init block runs, so invoke
   * can rely on them once construction finishes.
   */
  lateinit var _primaryShot_shotDirectionCodec: ICodec
  lateinit var _secondaryHitTargetCommand_relativeHitPointCodec: ICodec
  lateinit var _secondaryHitTargetCommand_targetCodec: ICodec
  lateinit var server: GaussModelServer

  override var id: Long = 0

  var modelId: Long = 1782954502314814229L

  val _dummyShotId: Long = 69377216150006552L
  val _lowerAntennaId: Long = 979917479530760492L
  val _primaryShotId: Long = 7105718786066499086L
  val _riseAntennaId: Long = 7104309205801232048L
  val _secondaryHitTargetCommandId: Long = 8874740556506734737L

  /**
   * Placed after modelId and the delegates so that they are initialized before initCodecs reads
   * them.
   */
  init {
    initCodecs()

    this.id = modelId
  }

  abstract fun dummyShot()

  abstract fun lowerAntenna()

  abstract fun primaryShot(shotId: Int, shotDirection: Vector3)

  abstract fun riseAntenna()

  abstract fun secondaryHitTargetCommand(target: IGameObject, relativeHitPoint: Vector3)

  fun initCodecs() {
    this.server = GaussModelServer(this)

    modelRegistry.registerModelConstructorCodec(modelId,
        protocol.getCodec(TypeCodecInfo(GaussCC::class, false)))
    this._primaryShot_shotDirectionCodec =
        protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    this._secondaryHitTargetCommand_targetCodec =
        protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    this._secondaryHitTargetCommand_relativeHitPointCodec =
        protocol.getCodec(TypeCodecInfo(Vector3::class, false))
  }

  // Dispatches a server method call to its handler, decoding its arguments from the buffer.
  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    if (methodId == _dummyShotId) {
      dummyShot()
    } else if (methodId == _lowerAntennaId) {
      lowerAntenna()
    } else if (methodId == _primaryShotId) {
      // The shot id is read straight from the underlying buffer as an Int before the direction is
      // decoded. The sender therefore has to write the Int first and the Vector3 second.
      val shotId: Int = protocolBuffer.buffer.readInt()
      val shotDirection: Vector3 = _primaryShot_shotDirectionCodec.decode(protocolBuffer) as Vector3

      primaryShot(shotId, shotDirection)
    } else if (methodId == _riseAntennaId) {
      riseAntenna()
    } else if (methodId == _secondaryHitTargetCommandId) {
      // The target is decoded before the relative hit point, and swapping these two lines would
      // misread the buffer.
      val target: IGameObject = _secondaryHitTargetCommand_targetCodec.decode(protocolBuffer) as IGameObject
      val relativeHitPoint: Vector3 = _secondaryHitTargetCommand_relativeHitPointCodec.decode(protocolBuffer) as Vector3

      secondaryHitTargetCommand(target, relativeHitPoint)
    }
  }


}
