/*
 * Receives server calls for battle selection. invoke matches an incoming method ID against two
 * constants. It either calls the subclass handler directly or first decodes a game object from the
 * buffer and passes it to select. Construction runs initCodecs, which creates the
 * BattleSelectModelServer for outgoing calls and fetches the decoder before any invoke.
 */
package projects.tanks.multiplatform.battleselect.model.battleselect

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleSelectModelBase : Model<Unit>() {

    /**
     * Kotlin runs initializers in textual order, so these delegates must stay above the init block
     * that reads protocol.
     */
    private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server:BattleSelectModelServer

    // Codecs
    lateinit var _select_itemCodec:ICodec

    var modelId:Long = 2581043314307992376

    // Client method IDs
    val _battleItemsPacketJoinSuccessId:Long = 7185655480741610982
    val _selectId:Long = 5286660700932747815

    init {
        initCodecs()
    }

    /**
     * The value is copied from modelId once at construction, so changing modelId later leaves id
     * as it was.
     */
    override var id:Long = modelId

    /**
     * Client methods
     */
    abstract fun battleItemsPacketJoinSuccess()
    abstract fun select(item:IGameObject)

    fun initCodecs() {
        server = BattleSelectModelServer(this)
        _select_itemCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
        when(methodId) {
            _battleItemsPacketJoinSuccessId -> {
                battleItemsPacketJoinSuccess()
            }
            _selectId -> {
                select(_select_itemCodec.decode(protocolBuffer) as IGameObject)
            }
        }
    }
}
