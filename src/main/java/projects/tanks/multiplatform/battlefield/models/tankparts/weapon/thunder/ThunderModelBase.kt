/*
 * Turns incoming network calls for the Thunder model into calls on abstract handlers that a
 * subclass supplies. Construction builds the outgoing ThunderModelServer, registers the ThunderCC
 * codec under the model id and caches one decoding codec per argument. invoke then matches the
 * method id against the two known ids, decodes the arguments in wire order and dispatches to fire
 * or fireDummy; any other id is ignored.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ThunderModelBase : Model<ThunderCC> {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Read only during construction: id is copied from it and the constructor codec is registered
     * under it, so later changes reach neither.
     */
    var modelId: Long = 1092307613749405757L
    val _fireId: Long = 7304231319779615950L
    val _fireDummyId: Long = 8813105874551881850L

    lateinit var _fireDummy_shooterCodec: ICodec
    lateinit var _fire_shooterCodec: ICodec
    lateinit var _fire_shotDirectionCodec: ICodec

    lateinit var server: ThunderModelServer

    override var id: Long = 0L


    @Suppress("LeakingThis")
    constructor() {
        initCodecs()
        id = modelId
    }

    abstract fun fire(shooter: IGameObject, shotId: Int, shotDirection: Vector3)
    abstract fun fireDummy(shooter: IGameObject)


    fun initCodecs() {
        server = ThunderModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ThunderCC::class, false)))
        _fire_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        _fire_shotDirectionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _fireDummy_shooterCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _fireId) {
            val shooter = _fire_shooterCodec.decode(protocolBuffer) as IGameObject
            // The shot id is read as a raw int between two codec reads, so the order shooter, shot
            // id, direction must match how the data was written.
            val shotId = protocolBuffer.buffer.readInt()
            val shotDirection = _fire_shotDirectionCodec.decode(protocolBuffer) as Vector3
            fire(shooter, shotId, shotDirection)
        } else if (methodId == _fireDummyId) {
            val shooter = _fireDummy_shooterCodec.decode(protocolBuffer) as IGameObject
            fireDummy(shooter)
        }
    }
}
