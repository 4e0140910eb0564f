/*
 * Abstract client model that receives the quest list. Its init registers the constructor codec for
 * MainQuestUserModelCC under the model ID, builds the list codec for MainQuestInfo and creates the
 * server proxy. invoke decodes incoming calls and hands them to the subclass's quests.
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

abstract class MainQuestUserModelBase : Model<MainQuestUserModelCC>() {
	override var id: Long = 0
	lateinit var server: MainQuestUserModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	private var modelId: Long = 7105110962241677955L
	val _questsId: Long = 7431244011049509725L

	init {
		initCodecs()
		// id takes the model ID only after initCodecs has run; initCodecs itself uses modelId, not
		// id.
		id = modelId
	}

	lateinit private var _quests_questsCodec: ICodec
	fun initCodecs() {
		server = MainQuestUserModelServer(this)
		modelRegistry.registerModelConstructorCodec(
				modelId, protocol.getCodec(
				TypeCodecInfo(
						MainQuestUserModelCC::class,
						false
				)
		)
		)
		_quests_questsCodec = protocol.getCodec(
				ListCodecInfo(
						TypeCodecInfo(
								MainQuestInfo::class,
								false
						), false
				)
		)
	}

	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		// Only this method ID is handled; any other ID is ignored without reading the buffer.
		if (methodId == _questsId) {
			val quests = _quests_questsCodec.decode(protocolBuffer) as List<MainQuestInfo>
			quests(
					quests
			)
		}
	}

	/**
	 * Информация по заданиям.
	 */
	abstract fun quests(
			quests: List<MainQuestInfo>
	)
}
