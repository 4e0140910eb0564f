/*
 * Base for a client model whose construction data arrives as a TurnOverCC. During construction it
 * creates the server companion, gets a TurnOverCC codec from the protocol service and registers it
 * under modelId in the model registry, then sets id. invoke matches no method ids, so incoming
 * calls have no effect.
 */
package projects.tanks.multiplatform.battlefield.models.user.turnover

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankTurnOverModelBase : Model<TurnOverCC>() {
    lateinit var server: TankTurnOverModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 4206032257972775630L

    override var id: Long = 0L

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Called from init, so both service delegates are read during construction, before id is
     * assigned.
     */
    fun initCodecs(){
        server = TankTurnOverModelServer(this)
        // Constructor data of this model is decoded as a non-optional TurnOverCC
        val codecTurnOverCC = protocol.getCodec(TypeCodecInfo(TurnOverCC::class, false))
        modelRegistry.registerModelConstructorCodec(modelId, codecTurnOverCC)
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
        when(methodId){
        }
    }
}
