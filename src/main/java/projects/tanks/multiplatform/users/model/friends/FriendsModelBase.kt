/*
 * Receives calls from the server for the friends model and passes each one to an abstract handler
 * chosen by its method id. Subclasses implement the handlers. The constructor runs initCodecs
 * first. That step creates the FriendsModelServer used for outgoing calls, registers the FriendsCC
 * codec under modelId and fetches one string codec per handler that takes a uid. Only after that
 * is id set to modelId. invoke depends on those codecs, so it must not run before construction has
 * finished.
 */
package projects.tanks.multiplatform.users.model.friends

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class FriendsModelBase : Model<FriendsCC> {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
	override var id: Long = 0

	/**
	 * The same value is both the registry key for the constructor codec and the model id assigned
	 * in the constructor.
	 */
	public var modelId :Long = 7272122855372520854L

    /**
     * invoke compares each incoming methodId against these constants, and only an exact match
     * selects a handler.
     */
    public val _acceptSuccessId: Long = 2612223562574608892L
    public val _acceptedLimitExceededId: Long = 1590697140490653416L
    public val _alreadyInAcceptedFriendsId: Long = 1338663800868114384L
    public val _alreadyInIncomingFriendsId: Long = 1498719636425541007L
    public val _alreadyInOutgoingFriendsId: Long = 1909871666630534251L
    public val _friendRequestSentId: Long = 2934412551480614122L
    public val _incomingLimitExceededId: Long = 3909719079251247927L
    public val _yourAcceptedLimitExceededId: Long = 3291064285896039435L



    /**
     * Property initializers, modelId among them, run before this body. So initCodecs already sees
     * the real modelId even though id is assigned after it.
     */
    public constructor() : super() {
        initCodecs()
        id = modelId
    }

/**
 * These are lateinit and filled only by initCodecs. Reading one before that throws
 * UninitializedPropertyAccessException.
 */
public lateinit var _acceptedLimitExceeded_uidCodec : ICodec
public lateinit var _alreadyInAcceptedFriends_uidCodec : ICodec
public lateinit var _alreadyInIncomingFriends_uidCodec : ICodec
public lateinit var _alreadyInOutgoingFriends_uidCodec : ICodec
public lateinit var _friendRequestSent_uidCodec : ICodec

    public fun initCodecs() {
        // The server sender is created here, so it exists once the constructor returns. It is
        // given this model for its outgoing calls.
        server = FriendsModelServer(this)
        // Registers how to decode FriendsCC for this model's constructor data, keyed by modelId.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(FriendsCC::class, false)))

		
		
			_acceptedLimitExceeded_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		
			_alreadyInAcceptedFriends_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		
			_alreadyInIncomingFriends_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		
			_alreadyInOutgoingFriends_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		
			_friendRequestSent_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
		
    }

	public lateinit var server: FriendsModelServer

    // Dispatches an incoming server call by method id; unknown ids are ignored.
    override public fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
		if (methodId == _acceptSuccessId) {
// This payload is a single long, read directly from the raw buffer with no codec.
acceptSuccess(protocolBuffer.buffer.readLong())
			return
		}
		if (methodId == _acceptedLimitExceededId) {
// Kotlin evaluates arguments left to right, so the uid string is decoded before the userId long is
// read. Swapping them would read the stream in the wrong order.
acceptedLimitExceeded(_acceptedLimitExceeded_uidCodec.decode(protocolBuffer) as String, protocolBuffer.buffer.readLong())
			return
		}
		if (methodId == _alreadyInAcceptedFriendsId) {
alreadyInAcceptedFriends(_alreadyInAcceptedFriends_uidCodec.decode(protocolBuffer) as String, protocolBuffer.buffer.readLong())
			return
		}
		if (methodId == _alreadyInIncomingFriendsId) {
alreadyInIncomingFriends(_alreadyInIncomingFriends_uidCodec.decode(protocolBuffer) as String, protocolBuffer.buffer.readLong())
			return
		}
		if (methodId == _alreadyInOutgoingFriendsId) {
alreadyInOutgoingFriends(_alreadyInOutgoingFriends_uidCodec.decode(protocolBuffer) as String, protocolBuffer.buffer.readLong())
			return
		}
		if (methodId == _friendRequestSentId) {
friendRequestSent(_friendRequestSent_uidCodec.decode(protocolBuffer) as String, protocolBuffer.buffer.readLong())
			return
		}
		if (methodId == _incomingLimitExceededId) {
// This call and yourAcceptedLimitExceeded carry no arguments, so nothing is read from the buffer.
incomingLimitExceeded()
			return
		}
		if (methodId == _yourAcceptedLimitExceededId) {
yourAcceptedLimitExceeded()
			return
		}
    }

/**
 * These handlers are implemented by subclasses and receive the values that invoke has already
 * decoded.
 */
public abstract fun acceptSuccess(userId: Long)
public abstract fun acceptedLimitExceeded(uid: String, userId: Long)
public abstract fun alreadyInAcceptedFriends(uid: String, userId: Long)
public abstract fun alreadyInIncomingFriends(uid: String, userId: Long)
public abstract fun alreadyInOutgoingFriends(uid: String, userId: Long)
public abstract fun friendRequestSent(uid: String, userId: Long)
public abstract fun incomingLimitExceeded()
public abstract fun yourAcceptedLimitExceeded()

}
