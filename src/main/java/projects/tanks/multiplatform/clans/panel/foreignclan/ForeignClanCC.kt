/*
 * Holds the list of clan flags; ForeignClanModelBase registers a codec for this type as its
 * model's constructor data.
 */
package projects.tanks.multiplatform.clans.panel.foreignclan

import projects.tanks.multiplatform.clans.clan.clanflag.ClanFlag

class ForeignClanCC() {

	lateinit var flags : List<ClanFlag>


	constructor(
		flags : List<ClanFlag>) : this(){
		this.flags = flags
	}

	override fun toString():String{
		var result = "ForeignClanCC ["
		result += "flags = " + flags + " "
		result += "]"
		return result
	}

}
