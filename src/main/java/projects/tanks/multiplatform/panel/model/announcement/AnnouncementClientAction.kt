/*
 * Lists the actions that an announcement item can carry in its announcementClientAction field.
 */
package projects.tanks.multiplatform.panel.model.announcement

enum class AnnouncementClientAction {
	BUY_ITEM,
	GOTO_BATTLE,
	GOTO_SPECIAL_MISSION,
	GOTO_CHALLENGE,
	GOTO_GARAGE,
	GOTO_GARAGE_TURRET,
	GOTO_GARAGE_HULL,
	GOTO_GARAGE_DRONE,
	GOTO_GARAGE_PROTECTION,
	GOTO_GARAGE_PAINT,
	GOTO_GARAGE_SUPPLIES,
}
