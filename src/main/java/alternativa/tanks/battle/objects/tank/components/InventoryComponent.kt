/*
 * Drives a tank's supply HUD and supply auto-usage. Message handlers registered in initComponent
 * update HUD elements' cooldowns, effects and locks, and record triggers that tick acts on later.
 * A supply is used by dispatching UseSupply through the Redux gateway. A supply that cannot be
 * used yet may be marked scheduled; this component keeps at most one scheduled at a time, held in
 * scheduledSupplyType and mirrored by the HUD element's isScheduled flag. Each tick first runs a
 * pending follow-up taken from autoUsageOnActivationMap, then the first-spawn burst, then a retry
 * of the scheduled supply. init must be called before any message arrives, because canUseAutoUsage
 * and every dispatch read the lateinit gateway.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.drone.DroneReadinessMessage
import alternativa.tanks.battle.objects.tank.drone.DroneReloadMessage
import alternativa.tanks.battle.objects.tank.hud.DroneEquipMessage
import alternativa.tanks.battle.objects.tank.hud.SuppliesHudComponent
import alternativa.tanks.battle.objects.tank.hud.SupplyHudElement
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.EffectActivatedMessage
import alternativa.tanks.battle.objects.tank.messages.EffectStoppedMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SetMaxHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameAction.DROP_GOLD_BOX
import alternativa.tanks.input.GameAction.USE_DOUBLE_ARMOR
import alternativa.tanks.input.GameAction.USE_DOUBLE_DAMAGE
import alternativa.tanks.input.GameAction.USE_MINE
import alternativa.tanks.input.GameAction.USE_NITRO
import alternativa.tanks.input.GameAction.USE_NUCLEAR_RECHARGE
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.input.GameActionId
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.inventory.SupplyType.DOUBLE_ARMOR
import alternativa.tanks.models.inventory.SupplyType.DOUBLE_DAMAGE
import alternativa.tanks.models.inventory.SupplyType.DRONE
import alternativa.tanks.models.inventory.SupplyType.FIRST_AID
import alternativa.tanks.models.inventory.SupplyType.GOLD_BOX
import alternativa.tanks.models.inventory.SupplyType.MINE
import alternativa.tanks.models.inventory.SupplyType.NITRO
import alternativa.tanks.models.inventory.SupplyType.NUCLEAR_RECHARGE
import alternativa.tanks.models.inventory.SupplyType.ULTIMATE
import alternativa.tanks.models.ultimate.InventoryCanNotBeActivatedMessage
import alternativa.utils.timer
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole.BOSS
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole.INCARNATION
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.controls.UseSupply

/**
 * Registers itself as a tick function in initComponent and unregisters in destroyComponent;
 * initComponent needs a SuppliesHudComponent on the same entity.
 */
class InventoryComponent : EntityComponent(), TickFunction {

    /**
     * Makes the first-spawn auto-use run at most once: a spawn moves NOT_READY to READY, then the
     * next tick runs it and moves to OUTDATED, which no handler leaves.
     */
    enum class FirstSpawnTrigger {
        NOT_READY, READY, OUTDATED
    }

    /**
     * ANY lets a supply that cannot be used now be scheduled. ONLY_COOLDOWN schedules it only
     * while its cooldown runs. ONLY_READY never schedules, so it only uses supplies that can be
     * activated right away.
     */
    enum class PriorityRestriction {
        ANY, ONLY_COOLDOWN, ONLY_READY
    }

    /**
     * An ordered group of supplies tried in turn, stopping at the first one that is used or
     * scheduled.
     */
    data class Priority(
        val supplyTypes: List<SupplyType>,
        val restriction: PriorityRestriction = PriorityRestriction.ANY
    )

    private var firstSpawnTrigger = FirstSpawnTrigger.NOT_READY
    private lateinit var supplies: SuppliesHudComponent
    override val tickGroup: TickGroup get() = TickGroup.EFFECTS
    private var maxHealth = 0.0f
    private var autoUsageAllowed = true
    /**
     * Set only by scheduleNewSupply and cleared only by cancelScheduledSupply, always together
     * with the HUD element's isScheduled flag.
     */
    private var scheduledSupplyType: SupplyType? = null
    /**
     * Earliest tick time for both the pending usageTrigger and the scheduled-supply retry;
     * cancelScheduledSupply resets it to 0, meaning no wait.
     */
    private var nextTriggerCheckTime: Int = 0
    /**
     * Supply whose activation should be followed up from autoUsageOnActivationMap once
     * nextTriggerCheckTime is reached; null when nothing is pending.
     */
    private var usageTrigger: SupplyType? = null
    private lateinit var gateway: ReduxToModelGateway<TOState>
    private var isBossState = false
    /**
     * True when the last DroneEquipMessage had any of its four flags set. While false, double
     * armor, double damage and nitro are never scheduled.
     */
    private var isEnabledDroneSupplies = false

    fun init(gateway: ReduxToModelGateway<TOState>) {
        this.gateway = gateway
    }

    override fun initComponent() {
        supplies = entity.getComponent(SuppliesHudComponent::class)
        entity.on(DroneReloadMessage::class) {
            // A drone reload shows the cooldown and locks the drone slot with mask 2 until
            // DroneReadinessMessage reports it ready.
            supplies.getItem(DRONE).activateCooldown(it.durationMillis)
            supplies.setLock(2, true, DRONE)
        }
        entity.on(DroneReadinessMessage::class) {
            supplies.setLock(2, !it.isReady, DRONE)
        }
        entity.on(CooldownActivatedMessage::class) {
            // Gold box has no HUD element, so its cooldown messages are dropped here, and
            // getSupplyItem also drops ultimate.
            if (it.supplyType != GOLD_BOX) {
                val item = getSupplyItem(it.supplyType)
                item?.activateCooldown(it.durationMs)
            }
        }
        entity.on(ActivateDependentCooldownMessage::class) {
            if (it.supplyType != GOLD_BOX) {
                val item = getSupplyItem(it.supplyType)
                item?.activateDependentCooldown(it.durationMs)
            }
        }
        entity.on(StopCooldownMessage::class) {
            if (it.supplyType != GOLD_BOX) {
                val item = getSupplyItem(it.supplyType)
                item?.stopCooldown()
            }
        }
        entity.on(ResetCooldownMessage::class) {
            if (it.supplyType != GOLD_BOX) {
                // Reads the HUD element directly rather than through getSupplyItem, so only gold
                // box is skipped.
                val item = supplies.getItem(it.supplyType)
                item.resetCooldown(it.durationMs)
            }
        }
        entity.on(EffectActivatedMessage::class, ::onEffectActivated)
        entity.on(EffectStoppedMessage::class) {
            val item = getSupplyItem(it.supplyType)
            item?.stopEffect()
        }
        entity.on(LockInventoryMessage::class) {
            supplies.setLock(it.mask, true, it.supplyType)
        }
        entity.on(UnlockInventoryMessage::class) {
            supplies.setLock(it.mask, false, it.supplyType)
        }
        entity.on(SpawnMessage::class) {
            // Only arms the trigger; the supplies are tried on the next tick. It stays NOT_READY
            // when auto-use is off or a supply is scheduled, so a later spawn can still arm it.
            if (canUseAutoUsage() && firstSpawnTrigger == FirstSpawnTrigger.NOT_READY &&
                scheduledSupplyType == null
            ) {
                firstSpawnTrigger = FirstSpawnTrigger.READY
            }
        }
        entity.on(ClientTankStateMessage::class) {
            // Tries double armor, double damage and nitro in that order; the first that can be
            // activated or scheduled ends the search.
            if (canUseAutoUsage() && it.state == ClientTankState.DEAD) {
                tryActivateOrSchedule(
                    PriorityRestriction.ANY,
                    DOUBLE_ARMOR,
                    DOUBLE_DAMAGE,
                    NITRO
                )
            }
        }
        entity.on(SetMaxHealthMessage::class) {
            maxHealth = it.maxHealth
        }
        entity.on(SetHealthMessage::class) {
            // Example: maxHealth 1000 gives a threshold of 340, so health 300 asks for first aid,
            // while 0 or 340 does not. Before any SetMaxHealthMessage, maxHealth is 0 and no
            // health passes.
            if (canUseAutoUsage() && it.health > 0 && it.health < AUTO_FIRST_AID_THRESHOLD * maxHealth) {
                tryActivateOrSchedule(FIRST_AID)
            }
        }
        entity.on(DisableAutoUseSupplyMessage::class) {
            autoUsageAllowed = false
        }
        entity.on(EnableAutoUseSupplyMessage::class) {
            autoUsageAllowed = true
        }
        entity.on(RoleChangedMessage::class) {
            // Boss and incarnation roles block auto-use and every manual supply action except
            // nuclear recharge.
            isBossState = it.role == BOSS || it.role == INCARNATION
            if (isBossState) {
                cancelScheduledSupply()
            }
        }
        entity.on(MineUsedMessage::class) {
            // Cancelling a scheduled mine also clears any pending trigger, so the mine follow-up
            // is then armed; otherwise a trigger that is already pending is kept.
            if (scheduledSupplyType == MINE) {
                cancelScheduledSupply()
            }
            if (canUseAutoUsage() && usageTrigger == null) {
                usageTrigger = MINE
                nextTriggerCheckTime = timer + SCHEDULER_DELAY_MS
            }
        }
        entity.on(DroneEquipMessage::class) {
            isEnabledDroneSupplies =
                it.isBattleWithEnabledSupplies ||
                it.isBattleWithDisabledDrones ||
                it.isBattleWithDisabledSupplies ||
                it.isEquipped
        }

        // Every supply in actionsMap gets a binding, including gold box, for which
        // tryActivateOrSchedule returns false because it has no HUD element.
        actionsMap.keys.forEach {
            input.addActionBinding(it, ::handleGameAction)
        }
        world.addTickFunction(this)
    }

    /**
     * The setting is read from the store on each call, so a change to autoSupply takes effect at
     * once.
     */
    private fun canUseAutoUsage(): Boolean =
        autoUsageAllowed && !isBossState && gateway.store.state.settings.gameSettings.autoSupply

    /**
     * Order matters: a follow-up that schedules a supply resets nextTriggerCheckTime to 0, so
     * tryToActivateScheduledSupply can already try it in the same tick.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        checkUsageTrigger(time)
        checkFirstSpawnTrigger()
        tryToActivateScheduledSupply(time)
    }

    private fun checkFirstSpawnTrigger() {
        // Runs once after the arming spawn; the trigger becomes OUTDATED even if auto-use was
        // turned off in the meantime.
        if (firstSpawnTrigger == FirstSpawnTrigger.READY) {
            if (canUseAutoUsage()) {
                tryActivateOrSchedule(
                    PriorityRestriction.ANY,
                    DOUBLE_ARMOR,
                    DOUBLE_DAMAGE,
                    NITRO
                )
            }
            firstSpawnTrigger = FirstSpawnTrigger.OUTDATED
        }
    }

    private fun checkUsageTrigger(time: Int) {
        val trigger = usageTrigger ?: return

        if (time < nextTriggerCheckTime) {
            return
        }
        // Cleared before the rules run, so each trigger is handled once even when no rule uses or
        // schedules anything.
        usageTrigger = null
        // Example: first aid activated at 1000 is checked at 1250. A ready double armor, double
        // damage or nitro is used; otherwise one on cooldown is scheduled; otherwise any
        // schedulable one is. Nuclear recharge maps to an empty list and does nothing.
        val rules = autoUsageOnActivationMap[trigger] ?: return
        // Stop at the first priority group that activated or scheduled a supply
        for (rule in rules) {
            if (tryActivateOrSchedule(rule.restriction, *rule.supplyTypes.toTypedArray())) {
                return
            }
        }
    }

    private fun onEffectActivated(m: EffectActivatedMessage) {
        if (m.supplyType == GOLD_BOX || m.supplyType == ULTIMATE) {
            return
        }
        // Must come before arming the trigger, because cancelScheduledSupply clears usageTrigger.
        if (m.supplyType == scheduledSupplyType) {
            cancelScheduledSupply()
        }

        if (canUseAutoUsage()) {
            // A newer activation replaces any pending trigger, unlike MineUsedMessage.
            usageTrigger = m.supplyType
            nextTriggerCheckTime = timer + SCHEDULER_DELAY_MS
        }

        val item = getSupplyItem(m.supplyType)
        item?.startEffect(m.leftTimeInMs)
    }

    // Ultimate and gold box have no supply HUD element
    private fun getSupplyItem(type: SupplyType): SupplyHudElement? =
        if (type == ULTIMATE || type == GOLD_BOX) {
            null
        } else {
            supplies.getItem(type)
        }

    /**
     * A pending trigger's check time also delays this retry, since both share
     * nextTriggerCheckTime; with nothing pending it is 0, and the supply is used on the first tick
     * it can be activated.
     */
    private fun tryToActivateScheduledSupply(time: Int) {
        val type = scheduledSupplyType ?: return
        if (time < nextTriggerCheckTime) {
            return
        }
        val item = getSupplyItem(type) ?: return
        if (item.canBeActivated()) {
            gateway.dispatch(UseSupply(item.supplyType.ordinal))
            // A scheduled mine stays scheduled and is retried after the delay
            if (type != MINE) {
                cancelScheduledSupply()
            } else {
                nextTriggerCheckTime = time + SCHEDULER_DELAY_MS
            }
        }
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    /**
     * Only presses act. cancelIfScheduled makes a second press unschedule a scheduled supply: for
     * example, first aid pressed twice while it can be scheduled but not used is scheduled, then
     * unscheduled.
     */
    private fun handleGameAction(e: GameActionEvent) {
        if (e.isPressed && (e.id == USE_NUCLEAR_RECHARGE || !isBossState)) {
            tryActivateOrSchedule(actionsMap.getValue(e.id), true)
        }
    }

    /**
     * Returns true at the first supply that is used, scheduled or reported as handled. This
     * overload never cancels an existing schedule.
     */
    private fun tryActivateOrSchedule(
        restriction: PriorityRestriction,
        vararg supplyTypes: SupplyType
    ): Boolean {
        supplyTypes.forEach {
            if (tryActivateOrSchedule(
                    it,
                    cancelIfScheduled = false,
                    restriction = restriction
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true when the supply is dispatched, newly scheduled or already scheduled (cancelled
     * if asked). Returns false for supplies without a HUD element, and for those that can neither
     * be used nor scheduled under the restriction; the latter also send
     * InventoryCanNotBeActivatedMessage.
     */
    private fun tryActivateOrSchedule(
        supplyType: SupplyType,
        cancelIfScheduled: Boolean = false,
        restriction: PriorityRestriction = PriorityRestriction.ANY
    ): Boolean {
        val item = getSupplyItem(supplyType) ?: return false
        if (item.canBeActivated()) {
            gateway.dispatch(UseSupply(item.supplyType.ordinal))
            return true
        } else {
            // ONLY_READY never passes this test, so under it a supply that cannot be activated
            // always falls through to the failure message.
            if (
                item.canBeScheduled() &&
                (
                    restriction == PriorityRestriction.ANY ||
                        restriction == PriorityRestriction.ONLY_COOLDOWN && item.isCooldownActive()
                    )
            ) {
                // Without drone supplies these are reported as handled but never scheduled
                if (!isEnabledDroneSupplies && (
                        supplyType == DOUBLE_ARMOR ||
                            supplyType == DOUBLE_DAMAGE ||
                            supplyType == NITRO
                        )
                ) {
                    return true
                }
                // Through auto-use an already scheduled supply is left as it is, keeping its place
                // and timing.
                if (item.isScheduled) {
                    if (cancelIfScheduled) {
                        cancelScheduledSupply()
                    }
                } else {
                    scheduleNewSupply(supplyType)
                }
                return true
            }
            entity.send(InventoryCanNotBeActivatedMessage())
        }
        return false
    }

    /**
     * Replacing goes through cancelScheduledSupply, so the previous HUD element loses its flag;
     * this also drops any pending trigger and resets nextTriggerCheckTime.
     */
    private fun scheduleNewSupply(newSupplyType: SupplyType) {
        cancelScheduledSupply()
        val newSupply = getSupplyItem(newSupplyType) ?: return
        newSupply.isScheduled = true
        scheduledSupplyType = newSupplyType
    }

    /**
     * With nothing scheduled it still clears the pending trigger and resets the check time.
     */
    private fun cancelScheduledSupply() {
        val type = scheduledSupplyType
        if (type != null) {
            val s = getSupplyItem(type) ?: return
            s.isScheduled = false
            scheduledSupplyType = null
        }
        usageTrigger = null
        nextTriggerCheckTime = 0
    }

    companion object {
        /**
         * Delay in ms between a supply activation and its follow-up check, and between retries of
         * a scheduled mine.
         */
        const val SCHEDULER_DELAY_MS = 250
        /**
         * Fraction of max health below which first aid is auto-used.
         */
        private const val AUTO_FIRST_AID_THRESHOLD = 0.34f
        /**
         * handleGameAction looks up with getValue, which works because only these keys are bound
         * in initComponent.
         */
        private val actionsMap: Map<GameActionId, SupplyType> = mapOf(
            GameAction.USE_FIRST_AID to FIRST_AID,
            USE_DOUBLE_ARMOR to DOUBLE_ARMOR,
            USE_DOUBLE_DAMAGE to DOUBLE_DAMAGE,
            USE_NITRO to NITRO,
            USE_MINE to MINE,
            USE_NUCLEAR_RECHARGE to NUCLEAR_RECHARGE,
            DROP_GOLD_BOX to GOLD_BOX
        )

        /**
         * Groups tried after each supply's activation. The supply just used comes last in its own
         * single group: for example, after nitro, double damage is tried first.
         */
        private val autoUsageOnActivationMap: Map<SupplyType, List<Priority>> = mapOf(
            DOUBLE_ARMOR to listOf(Priority(listOf(
                NITRO,
                DOUBLE_DAMAGE,
                DOUBLE_ARMOR
            ))),
            NITRO to listOf(Priority(listOf(
                DOUBLE_DAMAGE,
                DOUBLE_ARMOR,
                NITRO
            ))),
            DOUBLE_DAMAGE to listOf(Priority(listOf(
                DOUBLE_ARMOR,
                NITRO,
                DOUBLE_DAMAGE
            ))),
            FIRST_AID to listOf(
                Priority(listOf(
                    DOUBLE_ARMOR,
                    DOUBLE_DAMAGE,
                    NITRO
                ), PriorityRestriction.ONLY_READY),
                Priority(listOf(
                    DOUBLE_ARMOR,
                    NITRO,
                    DOUBLE_DAMAGE
                ), PriorityRestriction.ONLY_COOLDOWN),
                Priority(listOf(
                    DOUBLE_ARMOR,
                    DOUBLE_DAMAGE,
                    NITRO
                ))
            ),
            MINE to listOf(
                Priority(listOf(
                    DOUBLE_ARMOR,
                    DOUBLE_DAMAGE,
                    NITRO
                ), PriorityRestriction.ONLY_READY),
                Priority(listOf(
                    DOUBLE_ARMOR,
                    NITRO,
                    DOUBLE_DAMAGE
                ), PriorityRestriction.ONLY_COOLDOWN),
                Priority(listOf(
                    DOUBLE_ARMOR,
                    DOUBLE_DAMAGE,
                    NITRO
                ))
            ),
            NUCLEAR_RECHARGE to listOf()
        )
    }
}
