package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShotgunShotModelBase : Model<ShotgunShotCC>() {

    /** Серверная часть модели. */
    lateinit var server: ShotgunShotModelServer

    /** Ссылка на интерфейс, обеспечивающий информацию о протоколе. */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /** Ссылка на интерфейс, обеспечивающий доступ к реестру моделей для добавления необходимых кодеков. */
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /** Уникальный id сущности. */
    var modelId = 5867914731324680416L

    /**
     * Method ids compared in invoke; each must match the id the server sends for that call.
     */
    val _reloadId = 1436394741539423374L
    val _setRemainingShotsId = 128646616932243632L

    /** Идентификатор модели. */
    override var id: Long = 0

    /**
     * Здесь надо описать повдеение модели методов reload, setRemainingShots.
     */
    abstract fun reload()
    abstract fun setRemainingShots(shots: Int)

    /**
     * This block must stay below the modelId initializer. Initializers and init blocks run in
     * declaration order, so moving it up would register the codec under zero.
     */
    init {
        initCodecs()
        id = modelId
    }

    /**
     * Метод регистрации кодеков.
     */
    fun initCodecs() {
        // server is lateinit, so it must be assigned here before any subclass code reads it.
        server = ShotgunShotModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShotgunShotCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
        _reloadId -> reload()
        // Reads exactly one Int from the buffer as the shot count. Unknown method ids match no
        // branch and are ignored without reading the buffer.
        _setRemainingShotsId -> setRemainingShots(protocolBuffer.buffer.readInt())
        }
    }
}
