/*
 * Receives server-to-client commands for the clan user model and passes them to abstract handlers
 * that a subclass implements. Construction runs initCodecs, which does three things: it creates
 * the ClanUserModelServer used for client-to-server calls, registers the ClanUserCC constructor
 * codec under modelId, and fetches one codec for each argument that must be decoded. invoke then
 * compares the incoming method id against the id constants, decodes any arguments from the
 * protocol buffer in parameter order, and calls the matching handler. invoke depends on the codec
 * fields that initCodecs sets.
 */
package projects.tanks.multiplatform.clans.user

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ClanUserModelBase : Model<ClanUserCC>() {

    private val protocol : IProtocol by ServiceDelegate()
    private val modelRegistry : ModelRegistry by ServiceDelegate()

    /**
     * Declared above the init block, so its initializer has already run when initCodecs registers
     * the codec and id copies it; a property declared after init would still hold its default at
     * that point, which for a Long is 0.
     */
    var modelId : Long = 1115275516484037832L
    override var id: Long = 0L

    init {
        initCodecs()
        // id keeps its initial 0 until this line, which runs only after initCodecs has returned.
        id = modelId
    }

    fun initCodecs() {
        // The server object receives this model and is the path for outgoing commands; it looks up
        // its own codecs while it is being constructed.
        server = ClanUserModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanUserCC::class, false)))
        // Each argument gets its own codec field even when several share a type, so every String
        // codec here is looked up separately.
        _alreadyInAccepted_nameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_alreadyInClanOutgoing_nameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_alreadyInClanOutgoing_lightClanCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_alreadyInIncoming_nameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_alreadyInIncoming_clanCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		_alreadyInOutgoing_nameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		_updateStatusBonusesClan_canGiveBonusesClanCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    lateinit var server : ClanUserModelServer

    /**
     * Ids of the incoming commands; invoke checks them one at a time, and an id that matches none
     * of them is ignored without reading the buffer.
     */
    val _alreadyInAcceptedId = 246375933974875495L
	val _alreadyInClanId = 2654832856752451606L
	val _alreadyInClanOutgoingId = 7181081297769655902L
	val _alreadyInIncomingId = 246376163847464422L
	val _alreadyInOutgoingId = 246376335615041836L
	val _clanBlockedId = 1396873965565453319L
	val _clanExistId = 7273589105071129668L
	val _clanIncomingRequestDisabledId = 4055708865249377998L
	val _clanNotExistId = 6409604452180237449L
	val _creatorLeaveOfClanIfEmptyClanId = 5468958804872316273L
	val _joinClanId = 829688362537212989L
	val _leftClanId = 829688408607058074L
	val _removeClanBonusesId = 4880074127246447030L
	val _showAlertFullClanId = 8859088031384930809L
	val _updateStatusBonusesClanId = 6743859698435304619L
	val _userLowRankId = 1381932048462271336L

    /**
     * Each branch returns right after its handler, so at most one handler runs per call. Commands
     * with several arguments read from the buffer in parameter order: for example,
     * alreadyInClanOutgoing decodes the name String first and then the lightClan object, and
     * swapping the two decode calls would misread the stream.
     */
    override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        if (methodId == _alreadyInAcceptedId) {
			alreadyInAccepted(_alreadyInAccepted_nameCodec.decode(protocolBuffer) as String);
			return;
		}

		if (methodId == _alreadyInClanId) {
			alreadyInClan();
			return;
		}

		if (methodId == _alreadyInClanOutgoingId) {
			alreadyInClanOutgoing(_alreadyInClanOutgoing_nameCodec.decode(protocolBuffer) as String, _alreadyInClanOutgoing_lightClanCodec.decode(protocolBuffer) as IGameObject);
			return;
		}

		if (methodId == _alreadyInIncomingId) {
			alreadyInIncoming(_alreadyInIncoming_nameCodec.decode(protocolBuffer) as String, _alreadyInIncoming_clanCodec.decode(protocolBuffer) as IGameObject);
			return;
		}

		if (methodId == _alreadyInOutgoingId) {
			alreadyInOutgoing(_alreadyInOutgoing_nameCodec.decode(protocolBuffer) as String);
			return;
		}

		if (methodId == _clanBlockedId) {
			clanBlocked();
			return;
		}

		if (methodId == _clanExistId) {
			clanExist();
			return;
		}

		if (methodId == _clanIncomingRequestDisabledId) {
			clanIncomingRequestDisabled();
			return;
		}

		if (methodId == _clanNotExistId) {
			clanNotExist();
			return;
		}

		if (methodId == _creatorLeaveOfClanIfEmptyClanId) {
			creatorLeaveOfClanIfEmptyClan();
			return;
		}

		if (methodId == _joinClanId) {
			joinClan();
			return;
		}

		if (methodId == _leftClanId) {
			// The restriction time is read as a raw Int directly from the underlying buffer
			// instead of through a codec, which is why it has no codec field.
			leftClan(protocolBuffer.buffer.readInt());
			return;
		}

		if (methodId == _removeClanBonusesId) {
			removeClanBonuses();
			return;
		}

		if (methodId == _showAlertFullClanId) {
			showAlertFullClan();
			return;
		}

		if (methodId == _updateStatusBonusesClanId) {
			updateStatusBonusesClan(_updateStatusBonusesClan_canGiveBonusesClanCodec.decode(protocolBuffer) as Boolean);
			return;
		}

		if (methodId == _userLowRankId) {
			userLowRank();
			return;
		}

    }

    // Server -> Client command
    abstract fun alreadyInAccepted(name : String)

    // Server -> Client command
    abstract fun alreadyInClan()

    // Server -> Client command
    abstract fun alreadyInClanOutgoing(name : String, lightClan : IGameObject)

    // Server -> Client command
    abstract fun alreadyInIncoming(name : String, clan : IGameObject)

    // Server -> Client command
    abstract fun alreadyInOutgoing(name : String)

    // Server -> Client command
    abstract fun clanBlocked()

    // Server -> Client command
    abstract fun clanExist()

    // Server -> Client command
    abstract fun clanIncomingRequestDisabled()

    // Server -> Client command
    abstract fun clanNotExist()

    // Server -> Client command
    abstract fun creatorLeaveOfClanIfEmptyClan()

    // Server -> Client command
    abstract fun joinClan()

    // Server -> Client command
    abstract fun leftClan(restrictionTimeInSec : Int)

    // Server -> Client command
    abstract fun removeClanBonuses()

    // Server -> Client command
    abstract fun showAlertFullClan()

    // Server -> Client command
    abstract fun updateStatusBonusesClan(canGiveBonusesClan : Boolean)

    // Server -> Client command
    abstract fun userLowRank()

    /**
     * Assigned only in initCodecs; reading one before that throws
     * UninitializedPropertyAccessException, and the init block runs initCodecs before invoke can
     * be called.
     */
    lateinit var _alreadyInAccepted_nameCodec : ICodec
	lateinit var _alreadyInClanOutgoing_nameCodec : ICodec
	lateinit var _alreadyInClanOutgoing_lightClanCodec : ICodec
	lateinit var _alreadyInIncoming_nameCodec : ICodec
	lateinit var _alreadyInIncoming_clanCodec : ICodec
	lateinit var _alreadyInOutgoing_nameCodec : ICodec
	lateinit var _updateStatusBonusesClan_canGiveBonusesClanCodec : ICodec

}
