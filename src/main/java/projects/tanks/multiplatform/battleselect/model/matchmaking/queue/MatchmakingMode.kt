/*
 * Lists the modes used in queue registration and notification decoding.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.queue

enum class MatchmakingMode {
	TEAM_MODE,
	DM_ONLY,
	TDM_ONLY,
	CTF_ONLY,
	CP_ONLY,
	SGE_ONLY,
	AS_ONLY,
	RUGBY_ONLY,
	TJR_ONLY,
	JGR_ONLY,
	HOLIDAY
}
