package projects.tanks.multiplatform.commons.models.tutorial

/**
 * Enum of the menu UI elements with overhead / context tips.
 */
enum class ContextTutorialElement {
	//region Garage
	GARAGE,

	GARAGE_DRONE,

	GARAGE_PAINT,

	GARAGE_WEAPON,

	GARAGE_WEAPON_ALTERATIONS,

	GARAGE_WEAPON_SHOT_SKIN,

	GARAGE_HULL,

	GARAGE_HULL_ALTERATIONS,

	GARAGE_SKIN,

	GARAGE_RESISTANCE,

	GARAGE_SUPPLY,
	//endregion Garage

	//region Mission
	/**
	 * Mission screen.
	 */
	MISSIONS,

	/**
	 * Mission > **Main** tab.
	 */
	MISSION_MAIN,

	/**
	 * Mission > **Daily** tab.
	 */
	MISSION_DAILY,

	/**
	 * Mission > **Weekly** tab.
	 */
	MISSION_WEEKLY,

	/**
	 * Mission > **Challenges** tab.
	 */
	MISSION_CHALLENGES,
	//endregion Mission

	/**
	 * Lootboxes / Containers screen.
	 */
	CONTAINERS,

	//region Quests / Missions
	PRO_BATTLE,

	/**
	 * From here on, MISSION_ values name individual quests. They are separate from the Mission tab
	 * values above, despite the shared prefix.
	 */
	MISSION_SUPER,

	MISSION_XP,

	MISSION_PLAY_TDM,

	MISSION_CRYSTAL,

	MISSION_UPGRADE,

	MISSION_PLAY_CP,

	MISSION_BONUS_FIRST_AID,

	MISSION_CONTAINER,

	MISSION_EQUIP_WEAPON,

	MISSION_PLAY_SGE,

	MISSION_BONUS_MINE,

	MISSION_EQUIP_ARMOR,

	MISSION_PLAY_CTF,

	MISSION_BONUS_NITRO,

	MISSION_EQUIP_DRONE,

	MISSION_COMPLETE_DAILY_MISSION,

	MISSION_PLAY_RUGBY,

	MISSION_BONUS_ARMOR_UP,

	MISSION_USE_OVERDRIVE,

	MISSION_EARN_GEAR_SCORE,

	MISSION_COMPLETE_WEEKLY_MISSION,

	MISSION_PLAY_TJR,

	MISSION_BONUS_DAMAGE_UP,

	MISSION_EARN_STAR,

	MISSION_PLAY_AS,

	/**
	 * New constants appended after this one leave existing ordinals unchanged.
	 */
	MISSION_BUY_IN_SHOP
	//endregion Quests / Missions
}
