/*
 * Runs the tutorial's battle stage. initComponent creates the bots in a coroutine.
 * startTutorialStage then shows the HUD, spawns a damage bonus and an armor bonus, places the
 * first bot at a fixed point, marks the other bots ready to spawn and listens for kills. Each kill
 * by the player advances the frag counter. On the third kill, completion is handed to a one-shot
 * tick function, which locks the player, despawns and destroys every bot and sets the completion
 * flag.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.hud.ShowSuppliesHudMessage
import alternativa.tanks.battle.objects.tank.hud.ultimate.ShowUltimateButton
import alternativa.tanks.battle.objects.tank.messages.DespawnMessage
import alternativa.tanks.battle.objects.tank.messages.SetMaxHealthMessage
import alternativa.tanks.battle.tanksfactory.WeaponType
import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.CoroutineScopeComponent
import alternativa.tanks.battle.tutorial.SpawnTank
import alternativa.tanks.battle.tutorial.TutorialTanksFactory
import alternativa.tanks.battle.tutorial.bonuses.EnableTypedBonusesSpawn
import alternativa.tanks.battle.tutorial.bonuses.SpawnTypedBonus
import alternativa.tanks.battle.tutorial.bot.BattleBotConfig
import alternativa.tanks.battle.tutorial.bot.CommonBotConfig
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender
import alternativa.tanks.battle.tutorial.tankcomponents.KillEvent
import alternativa.tanks.battle.tutorial.tankcomponents.TankReadyToSpawnMessage
import alternativa.tanks.battle.weapons.components.DisableWeaponMessage
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType
import tanks.client.lobby.redux.battle.BattleTutorialActions

class BattleStage : BaseTutorialStage() {
    private lateinit var coroutineScope: CoroutineScopeComponent
    private lateinit var tanksFactory: TutorialTanksFactory
    /**
     * Stays empty until the creation coroutine finishes. Index 0 is the bot spawned explicitly,
     * and complete empties the list again.
     */
    private var bots: List<BattleEntity> = emptyList()
    private var tutorialStageComplete: Boolean = false
    private var botCount: Int = 0
    private var fragsCount: Int = 0
    private val damageBonusPosition = Vector3(628.0f, 1976.0f, 1400.0f)
    private val armorBonusPosition = Vector3(1265.0f, 2656.0f, 1600.0f)

    override val isTutorialStageComplete: Boolean get() = tutorialStageComplete

    /**
     * Must be called before initComponent, because the coroutine launched there reads botCount to
     * decide how many bots to create.
     */
    fun init(botCount: Int) {
        require(botCount > 0) { "botCount must be positive" }
        this.botCount = botCount
    }

    override fun initComponent() {
        coroutineScope = entity.getComponent(CoroutineScopeComponent::class)
        tanksFactory = entity.getComponent(TutorialTanksFactory::class)
        coroutineScope.launch {
            val firstBot = createBot()
            // For botCount 3 this gives one bot from createBot plus two from createBots, three in
            // all. With botCount 1, createBots is skipped.
            val otherBots = if (botCount <= 1) {
                emptyList()
            } else {
                createBots(botCount - 1)
            }
            // The first bot is kept at index 0 so that spawnFirstBot can place it and
            // spawnOtherBots can skip it.
            bots = arrayListOf(firstBot).apply { addAll(otherBots) }
        }
    }

    /**
     * Bots are created one after another, each call suspending on the factory, and are stored in
     * creation order.
     */
    private suspend fun createBots(count: Int): List<BattleEntity> {
        val bots = ArrayList<BattleEntity>(count)
        repeat(count) {
            bots.add(createBot())
        }
        return bots
    }

    override fun startTutorialStage() {
        gateway.dispatch(BattleTutorialActions.SetTutorialCompletionState(true))
        gateway.dispatch(BattleTutorialActions.SetFragsCount(0, MAX_FRAGS_COUNT))
        showTutorialMessage(R.string.tutorial_battle, 3)

        // Clears the intro message after 6 seconds and shows the frag counter half a second later.
        // Meanwhile, the rest of this method spawns bonuses and bots without waiting.
        coroutineScope.launch {
            delay(6000)
            gateway.dispatch(BattleTutorialActions.ClearMessage)
            delay(500)
            gateway.dispatch(BattleTutorialActions.ShowFragsCounter)
        }
        entity.send(EnableTypedBonusesSpawn)
        playerTank.send(ShowSuppliesHudMessage)
        playerTank.send(ShowUltimateButton)
        spawnFirstBonuses()
        spawnFirstBot()
        spawnOtherBots()
        // Kill events from every shooter arrive here, and onKill keeps only the player's kills.
        entity.on(KillEvent::class, 0, false, this::onKill)
        TutorialStatisticsSender.onBattleStart()
    }

    private fun spawnFirstBonuses() {
        entity.send(SpawnTypedBonus(BonusesType.DAMAGE_UP, damageBonusPosition))
        entity.send(SpawnTypedBonus(BonusesType.ARMOR_UP, armorBonusPosition))
    }

    private fun spawnFirstBot() {
        val spawnPosition = Vector3(1395.0f, 4818.0f, 82.0f)
        val spawnOrientation = 2.67.toFloat()
        // Reading bots[0] requires the creation coroutine from initComponent to have finished
        // before the stage starts.
        entity.send(SpawnTank(bots[0], spawnPosition, spawnOrientation))
    }

    private fun spawnOtherBots() {
        // Only the first bot gets an explicit position. The rest are announced through
        // TankReadyToSpawnMessage.
        bots.drop(1).forEach {
            entity.send(TankReadyToSpawnMessage(it))
        }
    }

    private suspend fun createBot(): BattleEntity {
        val bot = tanksFactory.createTrackedTank(false, botDescriptor, CommonBotConfig + BattleBotConfig)
        bot.send(SetMaxHealthMessage(1000.0f))
        return bot
    }

    private fun onKill(m: KillEvent) {
        // Kills made by bots or other shooters do not change the counter.
        if (m.shooter == playerTank) {
            fragsCount++
            TutorialStatisticsSender.onBattleKill(fragsCount)
            gateway.dispatch(BattleTutorialActions.SetFragsCount(fragsCount, MAX_FRAGS_COUNT))
            // The equality test schedules completion only once, on the third player kill. A fourth
            // kill gives 4 and passes it by.
            if (fragsCount == MAX_FRAGS_COUNT) {
                // Completion is deferred to the start of a later frame, so bots are despawned and
                // destroyed outside the kill handler.
                world.addTickFunction(CompleteFunc())
            }
        }
    }

    private fun complete() {
        TutorialStatisticsSender.onBattleEnd()
        lockChassisControl()
        playerTank.send(PointerCameraController.Disable)
        playerTank.send(DisableWeaponMessage)
        gateway.dispatch(BattleTutorialActions.HideFragsCounter)
        gateway.dispatch(BattleTutorialActions.ShowTutorialCompleteMessage)
        // Each bot is despawned before its entity is destroyed. The list is then cleared so it
        // holds no destroyed entity.
        bots.forEach {
            it.send(DespawnMessage)
            world.destroyEntity(it)
        }
        bots = emptyList()
        tutorialStageComplete = true
    }

    override fun destroyComponent() {
        super.destroyComponent()
        // Hiding the counter here as well removes it even when the stage is destroyed before
        // completion.
        gateway.dispatch(BattleTutorialActions.HideFragsCounter)
    }

    inner class CompleteFunc : TickFunction {

        override fun tick(time: Int, deltaMillis: Int) {
            // The function removes itself before calling complete, so complete runs exactly once
            // per scheduled instance.
            world.removeTickFunction(this)
            complete()
        }

        override val tickGroup: TickGroup
            get() = TickGroup.BEGIN_FRAME
    }

    companion object {
        const val MAX_FRAGS_COUNT = 3
        val botDescriptor = TutorialTanksFactory.TankSet("Tracked/Hornet/Hornet_0/Hornet_0", "Smoky/New_Smoky_Mk1", WeaponType.Smoky, "COMMON/Red")
    }
}
