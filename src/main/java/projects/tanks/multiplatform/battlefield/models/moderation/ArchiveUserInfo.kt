/*
 * Holds one participant's archived battle record: kill and death counts, entry and leave times,
 * rank, suspicion flags, IP, and lists of collected bonuses and informators. The no-argument
 * constructor leaves the lateinit lists and the name unset so that a decoder can fill the fields
 * later. The full constructor sets every field at once. toString joins all fields into one string
 * for logging.
 */
package projects.tanks.multiplatform.battlefield.models.moderation

open class ArchiveUserInfo() {
    /**
     * This must be assigned before it is read. toString reads it, so calling toString on a bare
     * no-argument instance throws.
     */
    lateinit var collectedBonuses: List<BonusRecord>
    var deaths: Int = 0
    var enterBattleTime: Int = 0
    lateinit var informators: List<InformatorRecord>
    var kills: Int = 0
    var leaveBattleTime: Int = 0
    var rankIndex: Int = 0
    var suspicious: Boolean = false
    var suspiciousByIp: Boolean = false
    /**
     * This is the only nullable field here, and toString prints "null" when it is absent.
     */
    var userIP: String? = null
    var userId: Long = 0
    lateinit var userName: String

    constructor(
        collectedBonuses: List<BonusRecord>,
        deaths: Int,
        enterBattleTime: Int,
        informators: List<InformatorRecord>,
        kills: Int,
        leaveBattleTime: Int,
        rankIndex: Int,
        suspicious: Boolean,
        suspiciousByIp: Boolean,
        userIP: String?,
        userId: Long,
        userName: String
    ) : this() {
        this.collectedBonuses = collectedBonuses
        this.deaths = deaths
        this.enterBattleTime = enterBattleTime
        this.informators = informators
        this.kills = kills
        this.leaveBattleTime = leaveBattleTime
        this.rankIndex = rankIndex
        this.suspicious = suspicious
        this.suspiciousByIp = suspiciousByIp
        this.userIP = userIP
        this.userId = userId
        this.userName = userName
    }

    override fun toString(): String {
        var s: String = "ArchiveUserInfo [" + "collectedBonuses = " + collectedBonuses + " "
        s += "deaths = " + deaths + " "
        s += "enterBattleTime = " + enterBattleTime + " "
        s += "informators = " + informators + " "
        s += "kills = " + kills + " "
        s += "leaveBattleTime = " + leaveBattleTime + " "
        s += "rankIndex = " + rankIndex + " "
        s += "suspicious = " + suspicious + " "
        s += "suspiciousByIp = " + suspiciousByIp + " "
        s += "userIP = " + userIP + " "
        s += "userId = " + userId + " "
        s += "userName = " + userName + " " + "]"
        return s
    }
}
