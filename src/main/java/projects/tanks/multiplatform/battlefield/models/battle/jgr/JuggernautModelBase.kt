/*
 * Routes the two Juggernaut calls from the server to abstract handlers. During construction it
 * creates the server helper, registers the JuggernautCC constructor codec under modelId and
 * fetches the codec for the bossChanged argument. invoke then either decodes that argument from
 * the buffer and passes it to bossChanged, or calls bossKilled without reading anything.
 */
package projects.tanks.multiplatform.battlefield.models.battle.jgr

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class JuggernautModelBase : Model<JuggernautCC>() {

    lateinit var server : JuggernautModelServer

    private val protocol by ServiceDelegate<IProtocol>()

    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    override var id : Long = 0L

    var modelId = 7874327015886119466L

    val _bossChangedId = 4098651217391725572L

    val _bossKilledId = 7008460570137472565L

    lateinit var _bossChanged_newBossCodec : ICodec

    /**
     * This block must follow modelId in the source, because initialisers run top to bottom.
     * Otherwise registration and id would use 0, and the codec would be unset before any invoke.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = JuggernautModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(JuggernautCC::class, false)))
        _bossChanged_newBossCodec = protocol.getCodec(TypeCodecInfo(Long::class, true))
   }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // An id that matches neither constant falls through, and nothing is read from the buffer.
        when (methodId) {
            _bossChangedId -> bossChanged(_bossChanged_newBossCodec.decode(protocolBuffer) as kotlin.Long?)
            _bossKilledId -> bossKilled()
        }
    }

    abstract fun bossChanged(newBoss: kotlin.Long?)

    abstract fun bossKilled()
}
