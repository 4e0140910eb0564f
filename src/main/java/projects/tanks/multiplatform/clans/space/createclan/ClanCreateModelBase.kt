/*
 * Receives server messages for the clan creation model and turns each into a call to one of eight
 * abstract handlers that a subclass supplies. Construction builds the outgoing
 * ClanCreateModelServer and registers a codec for ClanCreateCC under modelId in the model
 * registry. invoke compares the incoming method id with the eight id constants. An id that matches
 * none of them does nothing, and the buffer is never read, since no handler takes arguments.
 */
package projects.tanks.multiplatform.clans.space.createclan

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ClanCreateModelBase : Model<ClanCreateCC>() {

lateinit var server : ClanCreateModelServer


	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

	var modelId: Long = 6042266992054445914
	val _alreadyInClanId: Long = 965038718622205192
	val _correctNameId: Long = 2841628493531209402
	val _correctTagId: Long = 1098447085609281141
	val _nameIsIncorrectId: Long = 7242085173649581109
	val _notUniqueNameId: Long = 9094713730473788268
	val _notUniqueTagId: Long = 3863715424926803855
	val _otherErrorId: Long = 1098125832007411821
	val _tagIsIncorrectId: Long = 775784824927236828

	override var id: Long = 0

	/**
	 * initCodecs runs before id is assigned, so id is still 0 while the server and codec are
	 * created; the codec is keyed by modelId, not id.
	 */
	init {
		initCodecs()
		
		id = modelId
	}

	fun initCodecs() {
		server = ClanCreateModelServer(this)

		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(
		TypeCodecInfo(ClanCreateCC::class, false)
		))
	}

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		when (methodId) {
			_alreadyInClanId -> {
				alreadyInClan()
			}
			_correctNameId -> {
				correctName()
			}
			_correctTagId -> {
				correctTag()
			}
			_nameIsIncorrectId -> {
				nameIsIncorrect()
			}
			_notUniqueNameId -> {
				notUniqueName()
			}
			_notUniqueTagId -> {
				notUniqueTag()
			}
			_otherErrorId -> {
				otherError()
			}
			_tagIsIncorrectId -> {
				tagIsIncorrect()
			}

		}
	}

	abstract fun alreadyInClan()
	abstract fun correctName()
	abstract fun correctTag()
	abstract fun nameIsIncorrect()
	abstract fun notUniqueName()
	abstract fun notUniqueTag()
	abstract fun otherError()
	abstract fun tagIsIncorrect()


}
