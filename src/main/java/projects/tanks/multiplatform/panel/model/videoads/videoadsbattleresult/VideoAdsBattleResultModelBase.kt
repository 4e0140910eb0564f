/*
 * Passes incoming calls for the battle-result video-ads model to abstract handlers that a subclass
 * implements, and keeps a server proxy for outgoing calls. Construction builds the proxy first,
 * then sets id from modelId. invoke compares the method id with three constant ids and, for the
 * two reward cases, reads one Int from the buffer as the reward.
 */
package projects.tanks.multiplatform.panel.model.videoads.videoadsbattleresult

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class VideoAdsBattleResultModelBase : Model<Unit>() {

	public lateinit var server : VideoAdsBattleResultModelServer

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	public var modelId: Long = 2361496672694617779L

	public val _availableIncreasedRewardsId: Long = 3066724526192771389L

	public val _availableSimpleRewardsId: Long = 518665616061831087L

	public val _notAvailableRewardsId: Long = 4769889465215734406L

	public override var id: Long = 0L

	init {
		// initCodecs runs before id is assigned, so server is already set when construction
		// finishes.
		initCodecs()
		id = modelId
	}

	public fun initCodecs() {
		server = VideoAdsBattleResultModelServer(this)
	}

	public abstract fun availableIncreasedRewards(reward: Int)

	public abstract fun availableSimpleRewards(reward: Int)

	public abstract fun notAvailableRewards()

	/**
	 * A methodId that matches none of the three constants is ignored, and nothing is read from the
	 * buffer.
	 */
	public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when {
			methodId == _availableIncreasedRewardsId -> {
				availableIncreasedRewards(protocolBuffer.buffer.readInt())
			}
			methodId == _availableSimpleRewardsId -> {
				availableSimpleRewards(protocolBuffer.buffer.readInt())
			}
			methodId == _notAvailableRewardsId -> {
				notAvailableRewards()
			}
		}
	}

}
