/*
 * Holds lobby tutorial progress as an immutable value. The last passed step yields the derived
 * current step and a set of feature gates, and each gate opens once that step is at or past a
 * fixed threshold. Four item ids default to the shared constants and are looked up per choice
 * step.
 */
package tanks.client.lobby.redux.lobbyTutorial

import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep

data class LobbyTutorialState(
        val isInitialized: Boolean = false,
        val isInitStepChanged: Boolean = false,
        val lastPassedStep: AndroidLobbyTutorialStep = AndroidLobbyTutorialStep.DISABLED,
        val turretId: Long = DEFAULT_TURRET_ID,
        val hullId: Long = DEFAULT_HULL_ID,
        val crystalPackId: Long = DEFAULT_CRYSTAL_PACK_ID,
        val resistanceId: Long = DEFAULT_RESISTANCE_ID,
) {
    val currentStep: AndroidLobbyTutorialStep? get() = getCurrentStep(lastPassedStep)
    /**
     * This is true until the state is initialized. Afterwards it stays true while a next step
     * exists, and turns false once lastPassedStep is at or past COMPLETE, where currentStep
     * becomes null.
     */
    fun isTutorialInProgress(): Boolean = !isInitialized || currentStep != null

    /**
     * Every gate compares enum order, so inserting or reordering steps in the enum changes which
     * features unlock, with no change here.
     */
    fun isGarageAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.OPEN_SUPPLIES_1

    fun isQuestsAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.CONFIRM_5_REPAIR_KITS_PURCHASE

    fun isPlayButtonAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.GO_TO_HOME_SCREEN_1

    fun isGameModesAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_1
    fun isBattlesAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_1

    fun isResistanceAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_2
    fun isShopAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_2

    fun isAnnouncementAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
    fun isDroneAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
    fun isBannerAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
    fun isCardsAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
    fun isFriendsAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
    fun isContainersAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3
    fun isCommunicatorAvailable() = lastPassedStep >= AndroidLobbyTutorialStep.EXIT_FROM_BATTLE_3

    /**
     * Returns the stored id only for the four choice steps and null for every other step, so
     * callers must handle the null case.
     */
    fun getContextItemIdForTutorialStep(step: AndroidLobbyTutorialStep) = when (step) {
        AndroidLobbyTutorialStep.CHOOSE_TURRET -> turretId
        AndroidLobbyTutorialStep.CHOOSE_HULL -> hullId
        AndroidLobbyTutorialStep.CHOOSE_PROTECTION -> resistanceId
        AndroidLobbyTutorialStep.CHOOSE_CRYSTALS_PACK -> crystalPackId
        else -> null
    }

}
