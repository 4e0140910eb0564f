// Stand-in game server (not the product's server): the lobby tutorial. Each user's last passed step
// is loaded with the lobby (AndroidLobbyTutorialModel) and kept as the client passes steps, so a
// new start resumes at the next one. The seeded `newbie` has not begun it; other users are through.
package standin.server

import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.panel.model.tutorial.AndroidLobbyTutorialModelCC

class TutorialArea(server: StandInServer) : StandInArea(server) {

    /** Each user's last passed step, by user id. */
    private val progress = ConcurrentHashMap<Long, AndroidLobbyTutorialStep>()

    fun lastStep(user: StandInUser): AndroidLobbyTutorialStep = progress.getOrPut(user.id) {
        if (user.uid == StandInState.NEWBIE_UID) AndroidLobbyTutorialStep.STARTED else AndroidLobbyTutorialStep.COMPLETE
    }

    /** Records a passed step; the tutorial only moves on. */
    fun pass(user: StandInUser, step: AndroidLobbyTutorialStep) {
        if (step > lastStep(user)) {
            progress[user.id] = step
            log("${user.uid} passed tutorial step $step")
        }
    }

    /** Loaded once the lobby has its layout (LobbyArea), so the screen a resumed step opens is not left for Home. */
    override fun loaded(session: StandInSession, spaceId: Long) {
        val user = session.user ?: return
        if (spaceId != LobbyArea.LOBBY_SPACE) return
        // No hull or turret is named: the client takes its own tutorial items.
        server.load(session, spaceId, listOf(SpaceObject(TUTORIAL_OBJECT, TUTORIAL_CLASS, listOf(TUTORIAL_MODEL),
            listOf(TUTORIAL_MODEL to AndroidLobbyTutorialModelCC(null, lastStep(user), null)))))
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        PASS_STEP to { call -> pass(call.user, AndroidLobbyTutorialStep.values()[call.int()]) }
    )

    override val commands: Map<String, (List<String>) -> String> = mapOf(
        "tutorial" to { words ->
            val user = state.findUser(words.firstOrNull() ?: StandInState.NEWBIE_UID) ?: error("usage: server tutorial [UID]")
            "${user.uid} passed tutorial step ${lastStep(user)}"
        }
    )

    companion object {
        const val TUTORIAL_OBJECT = 2000400L
        const val TUTORIAL_CLASS = 3400L

        // From AndroidLobbyTutorialModelBase and AndroidLobbyTutorialModelServer.
        const val TUTORIAL_MODEL = 8779881513731519211L
        const val PASS_STEP = 2834198732148355601L
    }
}
