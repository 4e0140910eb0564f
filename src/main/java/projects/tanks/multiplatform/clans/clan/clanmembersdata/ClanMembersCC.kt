/*
 * Wraps a list of member UserData entries; after the no-argument constructor, users stays unset,
 * and reading it, even through toString, throws.
 */
package projects.tanks.multiplatform.clans.clan.clanmembersdata

class ClanMembersCC {
    lateinit var users: List<UserData?>

    constructor(users: List<UserData?>) {
        this.users = users
    }

    constructor()

    override fun toString(): String {
        var str = "ClanMembersCC [";
        str += "users = ${users} ";
        str += "]";
        return str;
    }
}
