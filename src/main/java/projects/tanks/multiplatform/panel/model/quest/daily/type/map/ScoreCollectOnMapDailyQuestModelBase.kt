/*
 * Client model for this daily quest type that accepts no incoming methods. Construction runs
 * initCodecs, which only binds a ScoreCollectOnMapDailyQuestModelServer to this model, and invoke
 * ignores whatever arrives.
 */
package projects.tanks.multiplatform.panel.model.quest.daily.type.map

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class ScoreCollectOnMapDailyQuestModelBase: Model<Unit>() {
    public lateinit var server: ScoreCollectOnMapDailyQuestModelServer


    
    private val protocolDelegate = ServiceDelegate(IProtocol::class, null)
    private val modelRegistryDelegate = ServiceDelegate(ModelRegistry::class, null)
    private val protocol: IProtocol by protocolDelegate
    private val modelRegistry: ModelRegistry by modelRegistryDelegate
    public var modelId: Long = 8756621430867036257
    public override var id: Long = 0
	init {

		initCodecs()
		// Property initializers above run first, so id already holds 0 and modelId is set; this
		// replaces the 0 with modelId.
		id = modelId
	}


	

    public fun initCodecs() {
		server = ScoreCollectOnMapDailyQuestModelServer(this)
	}


    /**
     * Every method id is ignored and nothing is read from the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
 
    }

}
