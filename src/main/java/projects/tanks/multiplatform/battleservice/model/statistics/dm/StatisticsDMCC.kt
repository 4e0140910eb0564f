/*
 * Carries the list of player info records that StatisticsDMModelBase registers as this model's
 * constructor data type.
 */
package projects.tanks.multiplatform.battleservice.model.statistics.dm

import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo

class StatisticsDMCC 
{
	/**
	 * Информация об игроках
	 */
	lateinit var usersInfo : List<UserInfo>
	
	// With this constructor, usersInfo is unset until assigned, and toString throws before then.
	constructor(){}
	
	constructor(usersInfo : List<UserInfo>){
		this.usersInfo = usersInfo
	}
	
	override fun toString(): String{
		var result = "StatisticsDMCC [";
		result += "usersInfo = " + usersInfo + " ";
		result += "]";
		return result;
	}
	
	
}
