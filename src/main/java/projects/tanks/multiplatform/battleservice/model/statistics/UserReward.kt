/*
 * Holds one user's battle reward figures as plain mutable fields. They are filled either through
 * the full constructor or field by field after the empty constructor, and toString renders them as
 * text.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

class UserReward 
{
	/**
	 * Список начислений опыта за вознаграждение
	 */
	lateinit var experiencePremiumBonusByActions : List<ExperiencePremiumBonusByAction>
	
	/**
	 * Бонус за вознагражение, получаемый пользователями с Premium
	 */
	var premiumBonusReward : Int = 0
	var reward : Int = 0
	var starsReward : Int = 0
	var starsRewardForPremium : Int = 0
	var userId : Long = 0
	
	// After this constructor, experiencePremiumBonusByActions stays uninitialized until assigned,
	// and reading it earlier, for example in toString, throws
	// UninitializedPropertyAccessException.
	constructor(){}
	
	constructor(experiencePremiumBonusByActions : List<ExperiencePremiumBonusByAction>,premiumBonusReward : Int,reward : Int,starsReward : Int,starsRewardForPremium : Int,userId : Long){
		this.experiencePremiumBonusByActions = experiencePremiumBonusByActions
		this.premiumBonusReward = premiumBonusReward
		this.reward = reward
		this.starsReward = starsReward
		this.starsRewardForPremium = starsRewardForPremium
		this.userId = userId
	}
	
	// Builds the text by concatenation and puts a space after each field, so the result ends with
	// " ]".
	override fun toString(): String{
		var result = "UserReward [";
		result += "experiencePremiumBonusByActions = " + experiencePremiumBonusByActions + " ";
		result += "premiumBonusReward = " + premiumBonusReward + " ";
		result += "reward = " + reward + " ";
		result += "starsReward = " + starsReward + " ";
		result += "starsRewardForPremium = " + starsRewardForPremium + " ";
		result += "userId = " + userId + " ";
		result += "]";
		return result;
	}
	
	
}
