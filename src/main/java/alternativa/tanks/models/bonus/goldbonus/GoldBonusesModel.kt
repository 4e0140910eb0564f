package alternativa.tanks.models.bonus.goldbonus

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject
import alternativa.tanks.bonuses.HideBonusRegionMessage
import alternativa.tanks.bonuses.ShowBonusRegionMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.bonus.notification.BonusNotification
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus.GoldBonusesModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageColor

/**
 * Turns gold-bonus events into an orange HUD message, an optional notification sound and drop-zone
 * show and hide requests. The battle entity arrives through onGameModeCreated and is stored on the
 * model. Sound and drop-zone calls quietly do nothing until that has happened, but the message is
 * always dispatched.
 */
class GoldBonusesModel : GoldBonusesModelBase(), GameModeCreationListener {
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    override fun notificationBonus(battleObject: IGameObject, bonusRegionData: BonusRegionData) {
        val bonusTakenMessage = battleObject.adapt(BonusNotification::class).message
        notification(battleObject, bonusRegionData, bonusTakenMessage)
    }

    override fun notificationBonusContainsUid(battleObject: IGameObject, uid: String, bonusRegionData: BonusRegionData) {
        val bonusTakenMessage = battleObject.adapt(BonusNotification::class).messageContainsUid
        // Replaces every occurrence, so "%USERNAME% found gold" with uid "player1" becomes
        // "player1 found gold".
        val messageWithUid = bonusTakenMessage.replace(UID_PATTERN, uid)
        notification(battleObject, bonusRegionData, messageWithUid)
    }

    /**
     * The message goes out first and does not need a game mode, while the sound and the drop zone
     * are skipped while gameMode is null.
     */
    private fun notification(battleObject: IGameObject, bonusRegionData: BonusRegionData, message: String) {
        showNotificationMessage(message)
        playNotificationSound(battleObject)
        showDropZone(bonusRegionData)
    }

    private fun showNotificationMessage(message: String) {
        gateway.dispatch(BattleMessageActions.AddTextMessage(BattleMessageColor.ORANGE, message))
    }

    private fun playNotificationSound(bonusObject: IGameObject) {
        // Returns early when the bonus has no notification sound or no battle entity is stored
        // yet.
        val notificationSound = bonusObject.adapt(BonusNotification::class).notificationSound ?: return
        val gameMode = gameMode ?: return
        gameMode.world.audio.createSound(notificationSound.audioData).play()
    }

    private fun showDropZone(bonusRegionData: BonusRegionData) {
        // Sends the whole region data to show the zone.
        gameMode?.send(ShowBonusRegionMessage(bonusRegionData))
    }

    override fun hideDropZone(bonusRegionData: BonusRegionData) {
        // Hiding sends only the position, so the zone to hide is picked out by position.
        gameMode?.send(HideBonusRegionMessage(bonusRegionData.position))
    }

    override fun onGameModeCreated(entity: BattleEntity): Unit {
        putData(BattleEntity::class, entity)
    }

    private val gameMode: BattleEntity?
        get() = getData(BattleEntity::class)

    companion object {
        const val UID_PATTERN = "%USERNAME%"
    }
}
