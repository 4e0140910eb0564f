/*
 * Constructor data for the permissions model: a list of clan actions, left unset by the empty
 * constructor.
 */
package projects.tanks.multiplatform.clans.clan.permissions

class ClanPermissionsCC()
{
    lateinit var actions:List<ClanAction>
    
    constructor(actions:List<ClanAction>) : this() {
        this.actions = actions
    }
    
    override fun toString(): String {
        return "ClanPermissionsCC [" + "actions = " + actions + " " + "]"
    }
}
