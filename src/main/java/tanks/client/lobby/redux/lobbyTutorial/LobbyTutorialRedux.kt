/*
 * Declares default item ids that the tutorial state falls back on, flags six listed tutorial steps
 * as virtual, and derives the next step from the enum's declaration order.
 */
package tanks.client.lobby.redux.lobbyTutorial

import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep

const val DEFAULT_HULL_ID = 921009687066L
const val DEFAULT_TURRET_ID = 920009630997L
const val DEFAULT_RESISTANCE_ID = 920009630934L
const val DEFAULT_CRYSTAL_PACK_ID = 921009721526L

fun AndroidLobbyTutorialStep.isVirtual() = when (this) {
    AndroidLobbyTutorialStep.BUY_5_REPAIR_KITS_ADD_CRY,
    AndroidLobbyTutorialStep.CHOOSE_TURRET_ADD_CRY,
    AndroidLobbyTutorialStep.UPGRADE_TURRET_ADD_CRY,
    AndroidLobbyTutorialStep.BUY_2_REPAIR_KITS_ADD_CRY,
    AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK_ADD_COINS,
    AndroidLobbyTutorialStep.COMPENSATE_CRYSTALS_FOR_SKIPPING_STEPS -> true
    else -> false
}

fun getCurrentStep(lastStep: AndroidLobbyTutorialStep?): AndroidLobbyTutorialStep? {
    return lastStep?.let {
        // The next step is the enum entry at ordinal + 1, so the step just before COMPLETE yields
        // COMPLETE. COMPLETE and any later step yield null, as does a null input.
        if (it < AndroidLobbyTutorialStep.COMPLETE) AndroidLobbyTutorialStep.values()[it.ordinal + 1] else null
    }
}
