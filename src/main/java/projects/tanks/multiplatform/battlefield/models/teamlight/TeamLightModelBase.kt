package projects.tanks.multiplatform.battlefield.models.teamlight

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TeamLightModelBase : Model<TeamLightCC>() {

    /** Серверная часть модели. */
    lateinit var server: TeamLightModelServer

    /** Ссылка на интерфейс, обеспечивающий информацию о протоколе. */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /** Ссылка на интерфейс, обеспечивающий доступ к реестру моделей для добавления необходимых кодеков. */
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /** Уникальный id сущности. */
    var modelId = 171896995500198357L

    /** Идентификатор модели. */
    override var id: Long = 0

    /**
     * This block must stay below the modelId initializer, because blocks run in declaration order.
     * Otherwise the codec would be registered under zero and id would stay zero.
     */
    init {
        initCodecs()
        id = modelId
    }

    /**
     * Метод регистрации кодеков.
     */
    fun initCodecs() {
        server = TeamLightModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TeamLightCC::class, false)))
    }

    /**
     * The model declares no client methods, so every incoming method id is ignored and the buffer
     * is left unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
