// Stand-in game server (not the product's server): the lobby tutorial. Each user's last passed step
// is loaded with the lobby (AndroidLobbyTutorialModel) and kept as the client passes steps, so a
// new start resumes at the next one; it names the tutorial's hull and turret to buy. The seeded `newbie` has not begun it; other users are through.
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

    /** Records a passed step; the tutorial only moves on. A step that adds crystals gives what the next step's purchase lacks. */
    fun pass(user: StandInUser, step: AndroidLobbyTutorialStep, session: StandInSession? = null) {
        if (step > lastStep(user)) {
            progress[user.id] = step
            log("${user.uid} passed tutorial step $step")
            val lacking = (purchases[step] ?: return) - user.crystals
            if (lacking > 0) changeCrystals(session, user, lacking)
        }
    }

    /** The crystals the purchase after each step that adds crystals costs: repair kits and the tutorial's turret from the garage's catalogue. */
    private val purchases by lazy {
        val catalogue = server.areas.filterIsInstance<GarageArea>().single().catalogue
        val kit = catalogue.getValue(GarageArea.SUPPLY_REPAIR).price
        mapOf(AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS_ADD_CRY to 5 * kit, AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS_ADD_CRY to 2 * kit,
            AndroidLobbyTutorialStep.CHOOSE_TURRET_ADD_CRY to catalogue.getValue(GarageArea.WEAPON_RAILGUN).price)
    }

    /** Loaded once the lobby has its layout (LobbyArea), so the screen a resumed step opens is not left for Home. */
    override fun loaded(session: StandInSession, spaceId: Long) {
        val user = session.user ?: return
        if (spaceId != LobbyArea.LOBBY_SPACE) return
        // The tutorial's hull and turret to buy: garage items that a new user does not own.
        server.load(session, spaceId, listOf(SpaceObject(TUTORIAL_OBJECT, TUTORIAL_CLASS, listOf(TUTORIAL_MODEL),
            listOf(TUTORIAL_MODEL to AndroidLobbyTutorialModelCC(GarageArea.HULL_MEDIUM, lastStep(user), GarageArea.WEAPON_RAILGUN)))))
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        PASS_STEP to { call -> pass(call.user, AndroidLobbyTutorialStep.values()[call.int()], call.session) }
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
