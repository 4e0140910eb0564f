// Stand-in game server (not the product's server): the lobby tutorial. Each user's last passed step
// is loaded with the lobby (AndroidLobbyTutorialModel) and kept as the client passes steps, so a
// new start resumes at the next one (`server tutorial UID STEP` passes the steps up to STEP); it names the tutorial's hull and turret to buy. The seeded `newbie` has not begun it; other users are through.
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

    /** Records a passed step; the tutorial only moves on. A step that adds crystals gives what the purchases after it lack. */
    fun pass(user: StandInUser, step: AndroidLobbyTutorialStep, session: StandInSession? = null) {
        if (step > lastStep(user)) {
            progress[user.id] = step
            log("${user.uid} passed tutorial step $step")
            val lacking = (cost(user, step) ?: return) - user.crystals
            if (lacking > 0) changeCrystals(session, user, lacking)
        }
    }

    /**
     * The crystals that the purchases after each step that adds crystals cost, from the garage's catalogue and the user's garage:
     * repair kits, the tutorial's turret and its next upgrade; the compensation for the crystals shop's steps that a user who can pay
     * the tutorial's hull skips pays the rest of the tutorial (the hull if not yet bought, its next upgrade, a repair kit and the protection).
     */
    private fun cost(user: StandInUser, step: AndroidLobbyTutorialStep): Int? {
        val garageArea = server.areas.filterIsInstance<GarageArea>().single()
        val garage = garageArea.garageOf(user)
        fun item(id: Long) = garageArea.catalogue.getValue(id)
        fun price(id: Long) = if (id in garage.owned) 0 else item(id).price
        fun upgrade(id: Long) = item(id).upgradePrice(garage.levels[id] ?: 0)
        val kit = item(GarageArea.SUPPLY_REPAIR).price
        return when (step) {
            AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS_ADD_CRY -> 5 * kit
            AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS_ADD_CRY -> 2 * kit
            AndroidLobbyTutorialStep.CHOOSE_TURRET_ADD_CRY -> price(GarageArea.WEAPON_RAILGUN)
            AndroidLobbyTutorialStep.UPGRADE_TURRET_ADD_CRY -> upgrade(GarageArea.WEAPON_RAILGUN)
            AndroidLobbyTutorialStep.COMPENSATE_CRYSTALS_FOR_SKIPPING_STEPS ->
                price(GarageArea.HULL_MEDIUM) + upgrade(GarageArea.HULL_MEDIUM) + kit + price(GarageArea.MODULE_FIRE)
            else -> null
        }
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
            val user = state.findUser(words.firstOrNull() ?: StandInState.NEWBIE_UID) ?: error("usage: server tutorial [UID [STEP]]")
            words.getOrNull(1)?.let { pass(user, AndroidLobbyTutorialStep.valueOf(it), server.sessionOf(user)) }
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
