/*
 * Closed set of values stored in SpawnPoint.type, with team, neutral and attacking/defending
 * variants per mode.
 */
package projects.tanks.multiplatform.resources.map.types

enum class SpawnPointType {
	TEAM_A,
	TEAM_B,
	DM,
	DOM,
	DOM_TEAM_A,
	DOM_TEAM_B,
	RUGBY_TEAM_A,
	RUGBY_TEAM_B,
	SURVIVAL_TEAM_A,
	SURVIVAL_TEAM_B,
	SURVIVAL_NEUTRAL,
	ASSAULT_ATTACKING,
	ASSAULT_DEFENDING,
	SGE_TEAM_A,
	SGE_TEAM_B,
	TJR_TEAM_A,
	TJR_TEAM_B,
}
