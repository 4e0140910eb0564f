/*
 * Describes one battle for moderation: its identity, mode, map, server, creator, suspicion flags,
 * and two participant lists, users of UserInfo and usersArchive of ArchiveUserInfo.
 * BattleModerationModelBase decodes it whole from a ProtocolBuffer and hands it to battleInfo. As
 * in the other records, the empty constructor leaves the lateinit fields unset for a decoder to
 * fill. toString needs every lateinit field assigned first.
 */
package projects.tanks.multiplatform.battlefield.models.moderation

open class BattleInfo() {
    var battleId: Long = 0
    lateinit var battleModeName: String
    var creatorId: Long = 0
    /**
     * creatorName and customBattleName may be null, unlike the lateinit strings, which cannot hold
     * null once they are set.
     */
    var creatorName: String? = null
    var creatorRankIndex: Int = 0
    var customBattleName: String? = null
    lateinit var mapName: String
    lateinit var serverName: String
    var serverNumber: Int = 0
    var suspiciousBattle: Boolean = false
    var suspiciousByIpBattle: Boolean = false
    /**
     * users and usersArchive are separate lists. usersArchive holds ArchiveUserInfo entries that
     * carry enter and leave times, kills, deaths and bonuses.
     */
    lateinit var users: List<UserInfo>
    lateinit var usersArchive: List<ArchiveUserInfo>

    constructor(
        battleId: Long,
        battleModeName: String,
        creatorId: Long,
        creatorName: String?,
        creatorRankIndex: Int,
        customBattleName: String?,
        mapName: String,
        serverName: String,
        serverNumber: Int,
        suspiciousBattle: Boolean,
        suspiciousByIpBattle: Boolean,
        users: List<UserInfo>,
        usersArchive: List<ArchiveUserInfo>
    ) : this() {
        this.battleId = battleId
        this.battleModeName = battleModeName
        this.creatorId = creatorId
        this.creatorName = creatorName
        this.creatorRankIndex = creatorRankIndex
        this.customBattleName = customBattleName
        this.mapName = mapName
        this.serverName = serverName
        this.serverNumber = serverNumber
        this.suspiciousBattle = suspiciousBattle
        this.suspiciousByIpBattle = suspiciousByIpBattle
        this.users = users
        this.usersArchive = usersArchive
    }

    override fun toString(): String {
        var s: String = "BattleInfo [" + "battleId = " + battleId + " "
        s += "battleModeName = " + battleModeName + " "
        s += "creatorId = " + creatorId + " "
        s += "creatorName = " + creatorName + " "
        s += "creatorRankIndex = " + creatorRankIndex + " "
        s += "customBattleName = " + customBattleName + " "
        s += "mapName = " + mapName + " "
        s += "serverName = " + serverName + " "
        s += "serverNumber = " + serverNumber + " "
        s += "suspiciousBattle = " + suspiciousBattle + " "
        s += "suspiciousByIpBattle = " + suspiciousByIpBattle + " "
        s += "users = " + users + " "
        s += "usersArchive = " + usersArchive + " " + "]"
        return s
    }
}
