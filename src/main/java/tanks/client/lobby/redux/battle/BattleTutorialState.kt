package tanks.client.lobby.redux.battle

/**
 * State for battle tutorial
 */
data class BattleTutorialState(
    val isTutorialComplete: Boolean = false, // Whether the tutorial has been completed
    val isTutorialActive: Boolean = false, // Whether the tutorial is currently active
    val message: String? = null, // Current tutorial message
    val showTutorialCompleteMessage: Boolean = false, // Whether to show tutorial complete message
    val showFragsCounter: Boolean = false, // Whether to show frags counter
    val fragsCount: Int = 0, // Current frags count
    val maxFragsCount: Int = 0 // Max frags count
)
