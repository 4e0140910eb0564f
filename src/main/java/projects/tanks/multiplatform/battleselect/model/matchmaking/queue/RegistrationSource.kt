/*
 * Records where a queue registration came from; it is encoded after the mode.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.queue

enum class RegistrationSource {
	NEWBIE,
	LOBBY,
	CONTINUE_BATTLE
}
