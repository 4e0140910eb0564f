/*
 * Client model that receives main quest progress updates. During construction initCodecs creates
 * the server holder and obtains from the IProtocol service a codec for lists of
 * MainQuestBattleProgress. When invoke sees the matching method id, it decodes the buffer with
 * that codec and passes the list to the abstract updatedProgress, which subclasses implement.
 */
package projects.tanks.multiplatform.panel.model.quest.main

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

public abstract class MainQuestBattleProgressCollectorModelBase: Model<Unit>() {
    public lateinit var _updatedProgress_mainQuestProgressCodec: ICodec
    public lateinit var server: MainQuestBattleProgressCollectorModelServer


    
    private val protocolDelegate = ServiceDelegate(IProtocol::class, null)
    private val modelRegistryDelegate = ServiceDelegate(ModelRegistry::class, null)
    private val protocol: IProtocol by protocolDelegate
    private val modelRegistry: ModelRegistry by modelRegistryDelegate
    public var modelId: Long = 5872278876310860990
 
    public val _updatedProgressId: Long = 4139713049596980241 
    public override var id: Long = 0

	/**
	 * The protocol delegate is declared above this block, so it already exists when initCodecs
	 * uses it; id then takes modelId.
	 */
	init {

		initCodecs()
		id = modelId
	}


	

    public fun initCodecs() {
		server = MainQuestBattleProgressCollectorModelServer(this)
		// Built once here and reused for every incoming update.
		_updatedProgress_mainQuestProgressCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(MainQuestBattleProgress::class, false), false))
	}


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id is ignored without reading the buffer.
        if (methodId == _updatedProgressId) {
			// Decoding consumes the list from the buffer; the untyped result is cast to the
			// element type updatedProgress expects.
			val decodedUpdatedProgress: List<MainQuestBattleProgress> = _updatedProgress_mainQuestProgressCodec.decode(protocolBuffer) as List<MainQuestBattleProgress>
			updatedProgress(decodedUpdatedProgress)
			return
		}
    }

    public abstract fun updatedProgress(mainQuestProgress: List<MainQuestBattleProgress>)
}
