/*
 * Defines the spawn-point kinds and maps map-file type strings onto them; red and blue become team
 * A and B, and unmatched strings give UNKNOWN instead of failing.
 */
package alternativa.tanks.battle.map

enum class SpawnPointType {
    DM,
    TEAM_A,
    TEAM_B,
    DOM_TEAM_A,
    DOM_TEAM_B,
    RUGBY_TEAM_B,
    RUGBY_TEAM_A,
    UNKNOWN;

    companion object {
        /**
         * Lets callers write SpawnPointType("red") like a constructor call.
         */
        operator fun invoke(value: String): SpawnPointType {
            return when(value) {
                "dm" -> DM
                "red" -> TEAM_A
                "blue" -> TEAM_B
                "dom-blue" -> DOM_TEAM_B
                "rugby-blue" -> RUGBY_TEAM_B
                "dom-red" -> DOM_TEAM_A
                "rugby-red" -> RUGBY_TEAM_A
                else -> UNKNOWN
            }
        }
    }
}
