/*
 * Carries the user-record list registered as the outgoing model's constructor data; the empty
 * constructor leaves users unset until assigned.
 */
package projects.tanks.multiplatform.clans.clan.outgoing

import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData

class ClanOutgoingCC()
{
    lateinit var users:List<UserData>
    
    constructor(users:List<UserData>) : this() {
        this.users = users
    }
    
    override fun toString(): String {
        return "ClanOutgoingCC [" + "users = " + users + " " + "]"
    }
}
