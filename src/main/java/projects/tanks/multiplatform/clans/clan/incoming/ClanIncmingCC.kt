/*
 * Holds the list of users sent as constructor data for the clan incoming model; assign users
 * before calling toString.
 */
package projects.tanks.multiplatform.clans.clan.incoming

import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData

class ClanIncmingCC {

    lateinit var users: List<UserData>

    constructor()
    constructor(users: List<UserData>) {
        this.users = users
    }

    override fun toString(): String {
        return "ClanIncmingCC [users = " + users + " " + "]"
    }
}
