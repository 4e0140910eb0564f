/*
 * Abstract client model for the bonk weapon that decodes incoming server calls and hands them to
 * four abstract handlers a subclass implements. On construction it creates the
 * BonkWeaponModelServer, registers the BonkWeaponCC codec under its model id, and fetches codecs
 * for the hit arguments from the protocol service. invoke then matches a method id against the
 * four ids and reads that call's arguments from the buffer in order.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.bonk

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BonkWeaponModelBase : Model<BonkWeaponCC>() {
  /**
   * Overwritten with modelId by the init block, so every instance reports the same id.
   */
  override var id: Long = 0L

  var modelId: Long = 7235761383767133268L

  val _preChargeId: Long = 1613454127258727634L

  val _reconfigureWeaponId: Long = 4865247277338043642L

  val _staticHitId: Long = 1613451515706630596L

  val _tankHitId: Long = 8773959930134829056L

  /**
   * Filled by initCodecs; the three Vector3 codecs are fetched separately but use the same type
   * info.
   */
  lateinit var _staticHit_hitPointCodec: ICodec

  lateinit var _tankHit_directionWorldCodec: ICodec

  lateinit var _tankHit_hitPointLocalCodec: ICodec

  lateinit var _tankHit_targetCodec: ICodec

  private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

  lateinit var server: BonkWeaponModelServer

  /**
   * Placed after all property declarations so modelId and the delegated services exist when
   * initCodecs runs.
   */
  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = BonkWeaponModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId,
        protocol.getCodec(TypeCodecInfo(BonkWeaponCC::class, false)))
    _staticHit_hitPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class,
        false))
    _tankHit_targetCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class,
        false))
    _tankHit_hitPointLocalCodec = protocol.getCodec(TypeCodecInfo(Vector3::class,
        false))
    _tankHit_directionWorldCodec = protocol.getCodec(TypeCodecInfo(Vector3::class,
        false))
  }

  // Dispatches a server call by method id; unknown ids are ignored.
  override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when(methodId) {
      _preChargeId -> 
      {
        preCharge()
      }
      _reconfigureWeaponId -> 
      {
        // Kotlin evaluates arguments left to right, so the four ints are read in parameter order:
        // charging time first, rising holding time last.
        reconfigureWeapon(protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt(),
            protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt())
      }
      _staticHitId -> 
      {
        staticHit(_staticHit_hitPointCodec.decode(protocolBuffer) as Vector3)
      }
      _tankHitId -> 
      {
        // Decodes target, then local hit point, then world direction, consuming the buffer in that
        // order.
        tankHit(_tankHit_targetCodec.decode(protocolBuffer) as IGameObject,
            _tankHit_hitPointLocalCodec.decode(protocolBuffer) as Vector3,
            _tankHit_directionWorldCodec.decode(protocolBuffer) as Vector3)
      }
    }
  }

  abstract fun preCharge()

  abstract fun reconfigureWeapon(chargingTimeMs: Int, chargingHoldingTimeMs: Int,
          risingTimeMs: Int, risingHoldingTimeMs: Int)

  abstract fun staticHit(hitPoint: Vector3)

  abstract fun tankHit(target: IGameObject, hitPointLocal: Vector3, directionWorld: Vector3)
}
