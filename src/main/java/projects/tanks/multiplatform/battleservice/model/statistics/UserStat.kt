/*
 * Holds one user's kill, death and score counters. The class is open so it can be subclassed, and
 * toString lists every field.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

open class UserStat 
{
	// Deaths, killScore and kills are Short, so they range only from -32768 to 32767, while score
	// is an Int.
	var deaths : Short = 0
	var killScore : Short = 0
	var kills : Short = 0
	
	/**
	 * Текущий счет
	 */
	var score : Int = 0
	var user : Long = 0
	
	constructor(){}
	
	constructor(deaths : Short,killScore : Short,kills : Short,score : Int,user : Long){
		this.deaths = deaths
		this.killScore = killScore
		this.kills = kills
		this.score = score
		this.user = user
	}
	
	override fun toString(): String{
		var result = "UserStat [";
		result += "deaths = " + deaths + " ";
		result += "killScore = " + killScore + " ";
		result += "kills = " + kills + " ";
		result += "score = " + score + " ";
		result += "user = " + user + " ";
		result += "]";
		return result;
	}
	
	
}
