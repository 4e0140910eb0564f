/*
 * Base model whose construction registers the BattleParamInfoCC decoder under this model's id and
 * creates its server-side sender. It handles no incoming calls, because invoke ignores every
 * method id.
 */
package projects.tanks.multiplatform.battleselect.model.battle.param

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleParamInfoModelBase : Model<BattleParamInfoCC>() {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    lateinit var server: BattleParamInfoModelServer

    private var modelId: Long = 6282101613166902704L
    override var id: Long = 0L
    /**
     * Property initializers run top-down, so this block must stay below modelId. Placed earlier,
     * initCodecs would register the codec under 0 instead of the model's id.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = BattleParamInfoModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattleParamInfoCC::class, false)))
    }

    /**
     * Accepts no server calls: whatever the method id, nothing is read from the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
      
    }



  
}
