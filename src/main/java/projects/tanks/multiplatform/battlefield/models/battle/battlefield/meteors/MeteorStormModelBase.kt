/*
 * Dispatches server calls for a meteor storm to abstract handlers that subclasses implement.
 * Construction runs initCodecs, which creates the server wrapper, registers a MeteorStormCC codec
 * under modelId and fetches two Vector3 codecs; invoke then uses those codecs to decode arguments,
 * so it relies on init having run first.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MeteorStormModelBase : Model<MeteorStormCC>() {
  private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
  private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
  /**
   * The same value is used as the registry key and as id.
   */
  private var modelId: Long = 9172358609541951983L
  lateinit var server: MeteorStormModelServer
  private lateinit var _spawnMeteor_spawnPositionCodec: ICodec
  private lateinit var _spawnMeteor_upperPointCodec: ICodec
  val _meteorNotificationId: Long = 7512444357462458245L

  val _spawnMeteorId: Long = 2896391367845925315L

  override var id: Long = modelId

  init {
    initCodecs()
    id = modelId
  }

  fun initCodecs() {
    server = MeteorStormModelServer(this)
    modelRegistry.registerModelConstructorCodec(modelId,
        protocol.getCodec(TypeCodecInfo(MeteorStormCC::class, false)))
    _spawnMeteor_upperPointCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    _spawnMeteor_spawnPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
  }

  override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    when (methodId) {
      _meteorNotificationId -> meteorNotification()
      // Kotlin evaluates arguments left to right, so the buffer is read as upper point, then spawn
      // position, then a raw Int; method IDs that match neither branch are ignored.
      _spawnMeteorId -> spawnMeteor(_spawnMeteor_upperPointCodec.decode(protocolBuffer) as Vector3,
          _spawnMeteor_spawnPositionCodec.decode(protocolBuffer) as Vector3,
          protocolBuffer.buffer.readInt())
    }
  }

  abstract fun meteorNotification()

  abstract fun spawnMeteor(upperPoint: Vector3, spawnPosition: Vector3, timeToFlyMs: Int)
}
