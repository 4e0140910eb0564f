/*
 * Turns incoming calls for the Juggernaut ultimate model into calls on a subclass. On construction
 * it creates the server helper, registers a constructor codec for JuggernautUltimateCC under the
 * model id, and builds a list-of-game-objects codec. invoke then matches the method id, decodes
 * the argument with that codec and passes it to showUltimateUsed.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class JuggernautUltimateModelBase: Model<JuggernautUltimateCC>() {
    

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 887431150717814637L

    lateinit var server: JuggernautUltimateModelServer
    private lateinit var _showUltimateUsed_tanksPushedCodec: ICodec
    override var id: Long = 0L

    val _showUltimateUsedId: Long = 4156122388939760755L

    /**
     * Property initializers and init blocks run in declaration order, so modelId and the method id
     * are already set when this runs. id receives the model id only after registration.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = JuggernautUltimateModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(JuggernautUltimateCC::class, false)))
        _showUltimateUsed_tanksPushedCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(IGameObject::class, false), false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
        when (methodId) {
            // Any other method id falls through the when without an else branch and is silently
            // ignored.
            _showUltimateUsedId -> 
                showUltimateUsed(_showUltimateUsed_tanksPushedCodec.decode(protocolBuffer) as List<IGameObject>)
        }
    }

    abstract fun showUltimateUsed(tanksPushed: List<IGameObject>): Unit
}
