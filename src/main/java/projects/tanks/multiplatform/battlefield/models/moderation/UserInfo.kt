/*
 * Carries one user's battle record: kill and death counts, rank index, seconds in battle, online
 * and suspicion flags, identity fields, and lists of BonusRecord and InformatorRecord entries. It
 * is filled either by the thirteen-argument constructor or by setting fields after the empty
 * constructor. Callers then read it as plain properties or print it with toString.
 */
package projects.tanks.multiplatform.battlefield.models.moderation

class UserInfo {
    public lateinit var collectedBonuses: List<BonusRecord>
    constructor(collectedBonuses: List<BonusRecord>, deaths: Int, informators: List<InformatorRecord>, kills: Int, online: Boolean, rankIndex: Int, secondsInBattle: Int, suspicious: Boolean, suspiciousByIp: Boolean, uniqueMarker: String, userIP: String?, userId: Long, userName: String) {
        this.collectedBonuses = collectedBonuses
        this.deaths = deaths
        this.informators = informators
        this.kills = kills
        this.online = online
        this.rankIndex = rankIndex
        this.secondsInBattle = secondsInBattle
        this.suspicious = suspicious
        this.suspiciousByIp = suspiciousByIp
        this.uniqueMarker = uniqueMarker
        this.userIP = userIP
        this.userId = userId
        this.userName = userName
    }
    /**
     * Leaves the four lateinit fields unset: collectedBonuses, informators, uniqueMarker and
     * userName. Reading any of them, including through toString, throws until it is assigned.
     */
    constructor() {
    }
    public var deaths: Int = 0

    public lateinit var informators: List<InformatorRecord>

    public var kills: Int = 0

    public var online: Boolean = false

    public var rankIndex: Int = 0

    public var secondsInBattle: Int = 0

    public var suspicious: Boolean = false

    public var suspiciousByIp: Boolean = false

    public lateinit var uniqueMarker: String

    /**
     * This is the only nullable field and it defaults to null. When it is null, toString prints
     * the text null, as in "userIP = null ".
     */
    public var userIP: String? = null

    public var userId: Long = 0L

    public lateinit var userName: String
    /**
     * Concatenates every field in declaration order as "name = value" pairs, each followed by a
     * space. The lists appear through their own toString.
     */
    public override fun toString(): String {
        var res = "UserInfo [";
        res += "collectedBonuses = " + collectedBonuses + " ";
        res += "deaths = " + deaths + " ";
        res += "informators = " + informators + " ";
        res += "kills = " + kills + " ";
        res += "online = " + online + " ";
        res += "rankIndex = " + rankIndex + " ";
        res += "secondsInBattle = " + secondsInBattle + " ";
        res += "suspicious = " + suspicious + " ";
        res += "suspiciousByIp = " + suspiciousByIp + " ";
        res += "uniqueMarker = " + uniqueMarker + " ";
        res += "userIP = " + userIP + " ";
        res += "userId = " + userId + " ";
        res += "userName = " + userName + " ";
        res += "]";
        return res;
    }

}
