/*
 * Six fixed map theme constants; each constant's ordinal follows its declared order.
 */
package projects.tanks.multiplatform.battleservice.model.map.params

enum class MapTheme {
	SUMMER_DAY,
	SUMMER_EVENING,
	SUMMER_NIGHT,
	WINTER_DAY,
	WINTER_NIGHT,
	SPACE
	
}
