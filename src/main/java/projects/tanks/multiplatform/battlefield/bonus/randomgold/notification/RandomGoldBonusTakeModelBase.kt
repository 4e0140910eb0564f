/*
 * Client model base that turns one incoming server call into a showBonusNotification callback for
 * subclasses. Construction runs initCodecs, which creates the server object and fetches one codec
 * per argument from the protocol service, and then sets the model id. invoke matches the method id
 * and decodes the four arguments from the buffer in a fixed order. Only after that does it
 * dispatch them.
 */
package projects.tanks.multiplatform.battlefield.bonus.randomgold.notification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RandomGoldBonusTakeModelBase : Model<Unit>() {
    private lateinit var _showBonusNotification_battleLogMessageCodec: ICodec
    private lateinit var _showBonusNotification_battleTopMessageCodec: ICodec
    private lateinit var _showBonusNotification_tankCodec: ICodec
    private lateinit var _showBonusNotification_uidCodec: ICodec

    /**
     * Assigned inside initCodecs during construction, so it is already set when the constructor
     * returns.
     */
    lateinit var server: RandomGoldBonusTakeModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId = 2831778065257484757L
    val _showBonusNotificationId = 6374265883164580909L
    override var id: Long = 0

    /**
     * initCodecs must run here so that the lateinit codecs exist before invoke decodes anything.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = RandomGoldBonusTakeModelServer(this)

        _showBonusNotification_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _showBonusNotification_tankCodec = protocol.getCodec(
            TypeCodecInfo(
                IGameObject::class,
                false
            )
        )
        _showBonusNotification_battleTopMessageCodec = protocol.getCodec(
            TypeCodecInfo(
                String::class,
                false
            )
        )
        _showBonusNotification_battleLogMessageCodec = protocol.getCodec(
            TypeCodecInfo(
                String::class,
                false
            )
        )
    }

    /**
     * Any method id other than _showBonusNotificationId falls through the when and is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _showBonusNotificationId -> {
                // The buffer is read sequentially, so this order must match the sender's: uid,
                // tank, top message, log message. Swapping any two reads would decode every later
                // argument wrongly.
                val uid = _showBonusNotification_uidCodec.decode(protocolBuffer) as String
                val tank = _showBonusNotification_tankCodec.decode(protocolBuffer) as IGameObject
                val battleTopMessage =
                    _showBonusNotification_battleTopMessageCodec.decode(protocolBuffer) as String
                val battleLogMessage =
                    _showBonusNotification_battleLogMessageCodec.decode(protocolBuffer) as String
                showBonusNotification(uid, tank, battleTopMessage, battleLogMessage)
            }
        }
    }

    /**
     * Subclasses implement this to show the notification using the decoded values.
     */
    abstract fun showBonusNotification(
        uid: String,
        tank: IGameObject,
        battleTopMessage: String,
        battleLogMessage: String
    )
}
