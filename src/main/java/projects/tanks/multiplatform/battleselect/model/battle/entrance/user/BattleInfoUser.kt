/*
 * Carries one user's entry in a battle listing: user id, clan id, score and two suspicion flags.
 * It can be filled through the full constructor, or property by property after the no-argument
 * one.
 */
package projects.tanks.multiplatform.battleselect.model.battle.entrance.user

class BattleInfoUser {

    var clanId: Long = 0L

    var score: Int = 0

    var suspicious: Boolean = false

    var suspiciousByIp: Boolean = false

    var user: Long = 0L

    constructor()

    constructor(clanId: Long, score: Int, suspicious: Boolean, suspiciousByIp: Boolean, user: Long) {
        this.clanId = clanId
        this.score = score
        this.suspicious = suspicious
        this.suspiciousByIp = suspiciousByIp
        this.user = user
    }

    /**
     * Puts a space after every value, so clanId 3 and score 7 give "BattleInfoUser [clanId = 3
     * score = 7 ...]" with a space before the closing bracket.
     */
    override fun toString(): String {
        var result = "BattleInfoUser ["
        result += "clanId = " + clanId + " "
        result += "score = " + score + " "
        result += "suspicious = " + suspicious + " "
        result += "suspiciousByIp = " + suspiciousByIp + " "
        result += "user = " + user + " "
        result += "]"
        return result
    }
}
