/*
 * Holds a nullable list of user ids, whose entries may also be null, and prints that list inside
 * brackets.
 */
package projects.tanks.multiplatform.clans.clan.clanfriends

class ClanFriendsCC {
    var users: List<Long?>? = null

    constructor(users: List<Long?>?) {
        this.users = users
    }

    constructor()

    override fun toString(): String {
        var str = "ClanFriendsCC [";
        str += "users = ${users} ";
        str += "]";
        return str;
    }
}
