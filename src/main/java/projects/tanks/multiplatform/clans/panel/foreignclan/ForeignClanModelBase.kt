/*
 * Turns incoming server calls for the foreign clan model into calls on abstract handlers that a
 * subclass implements. Construction fetches the protocol and model registry services, creates the
 * ForeignClanModelServer used for outgoing calls, registers the ForeignClanCC codec under modelId
 * and looks up one codec per decoded argument. invoke then matches a method id, decodes that
 * method's argument from the buffer with its codec and calls the handler.
 */
package projects.tanks.multiplatform.clans.panel.foreignclan

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ForeignClanModelBase : Model<ForeignClanCC>() {

	private val protocol by ServiceDelegate(IProtocol::class, null);
	private val modelRegistry by ServiceDelegate(ModelRegistry::class, null);

	/**
	 * Kotlin runs property initializers and init blocks in textual order, so modelId must stay
	 * above the init block; if it were moved below, the codec would be registered under 0.
	 */
	private var modelId: Long = 4421481192894899056L
	val _alreadyInClanOutgoingId: Long = 8901564444462545914L
	val _alreadyInIncomingId: Long = 7825106856388969410L
	val _clanBlockedId: Long = 5454291148903918511L
	val _onJoinClanId: Long = 8750217381325023396L
	val _showForeignClanId: Long = 5169318596431801896L
	val _userSmallRankForAddClanId: Long = 3278251660558768913L
private lateinit var _alreadyInClanOutgoing_clanNameCodec: ICodec
		private lateinit var _alreadyInIncoming_clanNameCodec: ICodec
		private lateinit var _clanBlocked_reasonCodec: ICodec
		private lateinit var _onJoinClan_clanNameCodec: ICodec
		private lateinit var _showForeignClan_clanDataCodec: ICodec

	lateinit var server : ForeignClanModelServer

	init {			
			initCodecs()
		}

	/**
	 * id is assigned only after init has run, but initCodecs uses modelId directly, so the
	 * registration does not depend on id.
	 */
	override var id: Long = modelId
				
	fun initCodecs() {
		server = ForeignClanModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId ,protocol.getCodec(TypeCodecInfo(ForeignClanCC::class, false)))
				_alreadyInClanOutgoing_clanNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
				_alreadyInIncoming_clanNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
				_clanBlocked_reasonCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
				_onJoinClan_clanNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
				_showForeignClan_clanDataCodec = protocol.getCodec(TypeCodecInfo(ForeignClanData::class, false))
			}

	/**
	 * Checks the ids one by one and returns after the first match; userSmallRankForAddClan reads
	 * nothing from the buffer, and an unknown id does nothing and leaves the buffer unread.
	 */
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
				if (methodId == _alreadyInClanOutgoingId) {
				alreadyInClanOutgoing(this._alreadyInClanOutgoing_clanNameCodec.decode(protocolBuffer) as String)
				return;
			}
			 if (methodId == _alreadyInIncomingId) {
				alreadyInIncoming(this._alreadyInIncoming_clanNameCodec.decode(protocolBuffer) as String)
				return;
			}
			 if (methodId == _clanBlockedId) {
				clanBlocked(this._clanBlocked_reasonCodec.decode(protocolBuffer) as String)
				return;
			}
			 if (methodId == _onJoinClanId) {
				onJoinClan(this._onJoinClan_clanNameCodec.decode(protocolBuffer) as String)
				return;
			}
			 if (methodId == _showForeignClanId) {
				showForeignClan(this._showForeignClan_clanDataCodec.decode(protocolBuffer) as ForeignClanData)
				return;
			}
			 if (methodId == _userSmallRankForAddClanId) {
				userSmallRankForAddClan()
				return;
			}
			
	}
					 
	abstract fun alreadyInClanOutgoing(clanName : String)
			abstract fun alreadyInIncoming(clanName : String)
			abstract fun clanBlocked(reason : String)
			abstract fun onJoinClan(clanName : String)
			abstract fun showForeignClan(clanData : ForeignClanData)
			abstract fun userSmallRankForAddClan()
	

}
