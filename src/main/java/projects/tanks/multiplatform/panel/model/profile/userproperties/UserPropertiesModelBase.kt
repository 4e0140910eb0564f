/*
 * Decodes incoming calls for the user-properties model and routes each one to an abstract handler
 * that a subclass implements. On construction it builds a UserPropertiesModelServer and registers
 * the UserPropertiesCC codec as this model's constructor codec in the model registry. It also
 * fetches the codecs needed for the arguments that are not plain primitives. invoke then matches
 * an incoming method id against the fixed id constants and reads that call's arguments from the
 * ProtocolBuffer. Primitives come straight from its buffer and the rest go through the stored
 * codecs.
 */
package projects.tanks.multiplatform.panel.model.profile.userproperties

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

abstract class UserPropertiesModelBase: Model<UserPropertiesCC>() {
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>(ModelRegistry::class, null)
    lateinit var server: UserPropertiesModelServer
    override var id: Long = 0
    /**
     * initCodecs reads this during init, so it must stay declared above the init block. Kotlin
     * runs initializers in declaration order, and a declaration placed later would still be zero
     * when registerModelConstructorCodec is called.
     */
    var modelId = 1893408944113965505L
    /**
     * Each id below is compared against the incoming methodId in invoke. The checks run top to
     * bottom, so if two constants were equal only the earlier branch would ever run.
     */
    val _changeCrystalId = 276076212290602640L
    val _onJoinClanId = 7864195052961084235L
    val _onLeaveClanId = 3982372259754314184L
    val _updateEventPassEndTimeId = 6492680006777979140L
    val _updateGearScoreId = 5628691596950015452L
    val _updateRankId = 7864034006236084309L
    val _updateScoreId = 3977381235093458189L
    val _updateUidId = 848734776772436751L
    val _updateUserRatingId = 8468360636859619961L
    /**
     * These are codecs for arguments that are not read as raw primitives. They stay unset until
     * initCodecs runs, and invoke depends on them being set.
     */
    lateinit var _updateRank_boundsCodec: ICodec
    lateinit var _updateRank_canCreateGroupCodec: ICodec
    lateinit var _updateRank_forceUpRankForNewbiesCodec: ICodec
    lateinit var _updateUid_uidCodec: ICodec

    /**
     * Codecs are fetched before id is assigned, and both happen in the base constructor, before
     * any subclass property initializers run.
     */
    init
    {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = UserPropertiesModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserPropertiesCC::class, false)))
        _updateRank_boundsCodec = protocol.getCodec(TypeCodecInfo(RankBounds::class, false))
        _updateRank_canCreateGroupCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _updateRank_forceUpRankForNewbiesCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        _updateUid_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    // Dispatches an incoming method call by its id, decoding the arguments from the buffer
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Arguments are read in the order the handler declares them. Kotlin evaluates call
        // arguments left to right and the buffer is consumed sequentially. A method id that
        // matches no constant is ignored and its arguments are left unread.
        if (methodId == _changeCrystalId) {
            changeCrystal(protocolBuffer.buffer.readInt())
        }
        else
        if (methodId == _onJoinClanId) {
            onJoinClan()
        }
        else
        if (methodId == _onLeaveClanId) {
            onLeaveClan()
        }
        else
        if (methodId == _updateEventPassEndTimeId) {
            updateEventPassEndTime(protocolBuffer.buffer.readLong())
        }
        else
        if (methodId == _updateGearScoreId) {
            updateGearScore(protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt())
        }
        else
        if (methodId == _updateRankId) {
            // Reads rank and score as raw ints, then bounds through its codec, then the two flags
            // through separate Boolean codecs, in that order.
            updateRank(protocolBuffer.buffer.readInt(), protocolBuffer.buffer.readInt(), _updateRank_boundsCodec.decode(protocolBuffer) as RankBounds, _updateRank_canCreateGroupCodec.decode(protocolBuffer) as Boolean, _updateRank_forceUpRankForNewbiesCodec.decode(protocolBuffer) as Boolean)
        }
        else
        if (methodId == _updateScoreId) {
            updateScore(protocolBuffer.buffer.readInt())
        }
        else
        if (methodId == _updateUidId) {
            updateUid(_updateUid_uidCodec.decode(protocolBuffer) as String)
        }
        else
        if (methodId == _updateUserRatingId) {
            updateUserRating(protocolBuffer.buffer.readInt())
        }
    }

    abstract fun changeCrystal(crystals: Int)

    abstract fun onJoinClan()

    abstract fun onLeaveClan()

    abstract fun updateEventPassEndTime(endTime: Long)

    abstract fun updateGearScore(gearScore: Int, weaponGS: Int, hullGS: Int, droneGS: Int, resistanceGS: Int)

    abstract fun updateRank(
        rank: Int,
        score: Int,
        bounds: RankBounds,
        canCreateGroup: Boolean,
        forceUpRankForNewbies: Boolean
    )

    abstract fun updateScore(score: Int)

    abstract fun updateUid(uid: String)

    abstract fun updateUserRating(userRating: Int)
}
