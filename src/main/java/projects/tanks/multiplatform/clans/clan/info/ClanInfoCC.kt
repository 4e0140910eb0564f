/*
 * Holds the state of a clan as the clan info model receives it when constructed: ClanInfoModelBase
 * registers the protocol codec for this class as its constructor codec. The no-argument
 * constructor lets fields be assigned one by one after creation. The full constructor sets all
 * fifteen fields at once. toString prints every field in declaration order.
 */
package projects.tanks.multiplatform.clans.clan.info

class ClanInfoCC {
    var blocked: Boolean = false
    var createTime: Long = 0
    var creatorId: Long = 0
    var description: String? = null
    var flagId: Long = 0
    var incomingRequestEnabled: Boolean = false
    var maxCharactersDescription: Int = 0
    var maxMembers: Int = 0
    var minRankForAddClan: Int = 0
    /**
     * name, tag and users have no default, so after the no-argument constructor, reading any of
     * them before assignment throws UninitializedPropertyAccessException, and so does toString.
     */
    lateinit var name: String
    var reasonForBlocking: String? = null
    var self: Boolean = false
    lateinit var tag: String
    var timeBlocking: Long = 0
    lateinit var users: List<Long>

    /**
     * Leaves name, tag and users unset; every other field keeps its false, 0 or null default.
     */
    constructor()

    constructor(
        blocked: Boolean,
        createTime: Long,
        creatorId: Long,
        description: String?,
        flagId: Long,
        incomingRequestEnabled: Boolean,
        maxCharactersDescription: Int,
        maxMembers: Int,
        minRankForAddClan: Int,
        name: String,
        reasonForBlocking: String?,
        self: Boolean,
        tag: String,
        timeBlocking: Long,
        users: List<Long>
    ) {
        this.blocked = blocked
        this.createTime = createTime
        this.creatorId = creatorId
        this.description = description
        this.flagId = flagId
        this.incomingRequestEnabled = incomingRequestEnabled
        this.maxCharactersDescription = maxCharactersDescription
        this.maxMembers = maxMembers
        this.minRankForAddClan = minRankForAddClan
        this.name = name
        this.reasonForBlocking = reasonForBlocking
        this.self = self
        this.tag = tag
        this.timeBlocking = timeBlocking
        this.users = users
    }

    /**
     * Appends "field = value " for each field, so a null description or reasonForBlocking prints
     * as "null" and a space stays before the bracket, e.g. "ClanInfoCC [blocked = false ... users
     * = [1, 2] ]".
     */
    override fun toString(): String {
        var res = "ClanInfoCC ["
        res += "blocked = " + blocked + " "
        res += "createTime = " + createTime + " "
        res += "creatorId = " + creatorId + " "
        res += "description = " + description + " "
        res += "flagId = " + flagId + " "
        res += "incomingRequestEnabled = " + incomingRequestEnabled + " "
        res += "maxCharactersDescription = " + maxCharactersDescription + " "
        res += "maxMembers = " + maxMembers + " "
        res += "minRankForAddClan = " + minRankForAddClan + " "
        res += "name = " + name + " "
        res += "reasonForBlocking = " + reasonForBlocking + " "
        res += "self = " + self + " "
        res += "tag = " + tag + " "
        res += "timeBlocking = " + timeBlocking + " "
        res += "users = " + users + " "
        res += "]"

        return res
    }

}
