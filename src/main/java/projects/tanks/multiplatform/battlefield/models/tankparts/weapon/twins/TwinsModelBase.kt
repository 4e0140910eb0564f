/*
 * Receives two calls for a model and dispatches them to subclass methods. fire decodes a shooter,
 * a barrel, a raw shot id and a direction vector; fireDummy decodes only a shooter and a barrel.
 * Construction runs initCodecs, which does three things: it creates the outbound server object,
 * registers the TwinsCC constructor codec under modelId, and looks up one codec for each decoded
 * argument. After that, modelId is copied into id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TwinsModelBase() : Model<TwinsCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private lateinit var _fireDummy_barrelCodec: ICodec

    private lateinit var _fireDummy_shooterCodec: ICodec

    private lateinit var _fire_barrelCodec: ICodec

    private lateinit var _fire_shooterCodec: ICodec

    private lateinit var _fire_shotDirectionCodec: ICodec

    lateinit var server: TwinsModelServer

    var modelId: Long = 8384919755051909877L

    val _fireId: Long = 3536472446925346048L

  val _fireDummyId: Long = 5536786668492087416L


    override var id: Long = 0L


    /**
     * Each branch returns after it dispatches. An id that matches neither branch is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)  {
        if (methodId == _fireId) {
            // Fields must be decoded in the same order they were written. Reading one out of order
            // would shift every later field.
            val shooter = _fire_shooterCodec.decode(protocolBuffer) as IGameObject
// The shot id sits between the barrel and the direction, so it must be read at exactly this point.
val barrel = _fire_barrelCodec.decode(protocolBuffer) as Byte
// the shot id is read straight from the buffer, without a codec
val shotId = protocolBuffer.buffer.readInt()
val shotDirection = _fire_shotDirectionCodec.decode(protocolBuffer) as Vector3
            fire(shooter, barrel, shotId, shotDirection)

            return
        }
if (methodId == _fireDummyId) {
            val shooter = _fireDummy_shooterCodec.decode(protocolBuffer) as IGameObject
val barrel = _fireDummy_barrelCodec.decode(protocolBuffer) as Byte
            fireDummy(shooter, barrel)

            return
        }

    }

    abstract fun fire(shooter: IGameObject, barrel: Byte, shotId: Int, shotDirection: Vector3): Unit

    abstract fun fireDummy(shooter: IGameObject, barrel: Byte): Unit


    /**
     * Kotlin runs initializers and init blocks in textual order, so the ids above are already set
     * when this block runs.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        server = TwinsModelServer(this)
        
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TwinsCC::class, false)))


        _fire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

  _fire_barrelCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))

  _fire_shotDirectionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))

  // fireDummy has its own codec fields, even for the same types as fire, and each one is looked up
  // separately.
  _fireDummy_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

  _fireDummy_barrelCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))

    }


}
