/*
 * Receives server calls for the pro-battle reward limit model and passes them to abstract handlers
 * that a subclass implements. At construction it builds the server object, fetches a codec for
 * each argument from the protocol service, and copies modelId into id. invoke matches an incoming
 * method id and decodes the buffer with that method's codec.
 */
package projects.tanks.multiplatform.battleselect.model

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battleservice.model.ProBattleRewardLimitData

@Suppress("ClassName", "CanBeParameter")
abstract class ProBattleRewardLimitLoadingModelBase : Model<Unit>() {
    /**
     * Компонент для кодирования и декодирования сообщений
     */
    private val protocol: IProtocol by ServiceDelegate()

    /**
     * Реестр моделей
     */
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    lateinit var _initializeProBattleRewardLimit_limitCodec: ICodec

    /**
     * Decodes the single String argument of sendWarnMessage.
     */
    lateinit var _sendWarnMessage_messageCodec: ICodec

    lateinit var server: ProBattleRewardLimitLoadingModelServer

    /**
     * Id модели для сервера
     */
    var modelId: Long = 6562332220215057023L

    /**
     * Серверный метод initializeProBattleRewardLimit
     */
    val _initializeProBattleRewardLimitId: Long = 8009147528103070285L

    /**
     * Серверный метод sendWarnMessage
     */
    val _sendWarnMessageId: Long = 9045061171239007459L

    override var id: Long = 0L

    /**
     * This runs during base construction, before subclass initializers, so the protocol service
     * must already be resolvable. id takes modelId's value only here, so changing modelId later
     * leaves id as it was.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = ProBattleRewardLimitLoadingModelServer(this)
        _initializeProBattleRewardLimit_limitCodec = protocol.getCodec(
                TypeCodecInfo(
                        ProBattleRewardLimitData::class, false
                )
        )
        _sendWarnMessage_messageCodec = protocol.getCodec(
                TypeCodecInfo(
                        String::class, false
                )
        )
    }

    /**
     * A method id that matches neither branch is ignored, and nothing is read from the buffer.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _initializeProBattleRewardLimitId -> initializeProBattleRewardLimit(
                    _initializeProBattleRewardLimit_limitCodec.decode(protocolBuffer) as ProBattleRewardLimitData
            )
            _sendWarnMessageId -> sendWarnMessage(
                    _sendWarnMessage_messageCodec.decode(protocolBuffer) as String
            )
        }
    }

    abstract fun initializeProBattleRewardLimit(limit: ProBattleRewardLimitData)

    abstract fun sendWarnMessage(message: String)
}
