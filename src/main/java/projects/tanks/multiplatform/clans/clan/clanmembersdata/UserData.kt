/*
 * Carries one clan member's statistics and status as mutable fields. The full constructor fills
 * every field, while the no-argument one leaves numbers at zero and permission null. toString
 * prints every field in declaration order.
 */
package projects.tanks.multiplatform.clans.clan.clanmembersdata

import projects.tanks.multiplatform.clans.clan.permissions.ClanPermission

class UserData {
    var dateInClanInSec: Int = 0
    var deaths: Int = 0
    var kills: Int = 0
    var lastVisitTime: Long = 0
    /**
     * Nullable, so a member built without a permission shows as null in toString.
     */
    var permission: ClanPermission? = null
    var score: Int = 0
    var userId: Long = 0

    constructor(dateInClanInSec: Int, deaths: Int, kills: Int, lastVisitTime: Long, permission: ClanPermission?, score: Int, userId: Long) {
        this.dateInClanInSec = dateInClanInSec
        this.deaths = deaths
        this.kills = kills
        this.lastVisitTime = lastVisitTime
        this.permission = permission
        this.score = score
        this.userId = userId
    }

    constructor()

    override fun toString(): String {
        var str = "UserData [";
        str += "dateInClanInSec = ${dateInClanInSec} ";
        str += "deaths = ${deaths} ";
        str += "kills = ${kills} ";
        str += "lastVisitTime = ${lastVisitTime} ";
        str += "permission = ${permission} ";
        str += "score = ${score} ";
        str += "userId = ${userId} ";
        str += "]";
        return str;
    }
}
