package alternativa.tanks.battle.weapons.types.tesla.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.resources.audio.AudioData
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.events.TankRemovedFromBattleMessage
import alternativa.tanks.battle.modes.baseGameMode
import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.queries.PhysicsStateQuery
import alternativa.tanks.battle.objects.tank.isActive
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.getHealth
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.stream.messages.TargetMessage
import alternativa.tanks.battle.weapons.types.tesla.NoOpTeslaLogic
import alternativa.tanks.battle.weapons.types.tesla.TeslaLogic
import alternativa.tanks.battle.weapons.types.tesla.components.globelightning.GetGlobeObjectId
import alternativa.tanks.battle.weapons.types.tesla.fsm.ElectricityState
import alternativa.tanks.battle.weapons.types.tesla.fsm.GlobeLightningChargingState
import alternativa.tanks.battle.weapons.types.tesla.fsm.GlobeLightningState
import alternativa.tanks.battle.weapons.types.tesla.fsm.IdleReloadState
import alternativa.tanks.battle.weapons.types.tesla.fsm.LightningState
import alternativa.tanks.battle.weapons.types.tesla.fsm.ModeSelectionState
import alternativa.tanks.battle.weapons.types.tesla.fsm.StunnedState
import alternativa.tanks.battle.weapons.types.tesla.fsm.TeslaEvent
import alternativa.tanks.battle.weapons.types.tesla.messages.EnterElectricityModeMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.LeaveElectricityModeMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.LightningMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.PrepareGlobeLightningMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.TeslaRecord
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.tesla.globelightning.GlobeLightning
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla.TeslaShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTarget
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTargetType
import tanks.client.lobby.redux.battle.hud.TeamRelation

class TeslaWeapon : EntityComponent(), TickFunction, WeaponStatus {
    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    companion object {
        /**
         * Shared by every instance and overwritten on each exposure check, so its value is only
         * valid inside one pointsAreExposedToEachOther call.
         */
        val tmpVector: Vector3 = Vector3()
    }

    private lateinit var fsm: StateMachine<TeslaEvent>
    private var idleStateId: Int = 0
    private lateinit var trigger: WeaponTrigger
    private lateinit var gunParamsCalculator: GunParamsCalculator

    /**
     * Accumulated globe lightning charge in ms.
     */
    private var globeLightningChargeMs: Int = 0

    private var globeLightningPreparingTimeMs: Int = 0
    private var reloadTimeMs: Int = 0
    private var lightningModeActivationDelayMs: Int = 0
    var lastRealTime: Int = 0
    private lateinit var cc: TeslaCC
    private lateinit var sfxCC: TeslaShootSFXCC
    var buffed: Boolean = false
        private set
    private var logic: TeslaLogic = NoOpTeslaLogic
    private lateinit var body: Body
    var lightningPeriodMs: Int = 0
    private val firstTarget = TeslaTargetInner()

    private val getPosition = GetPosition()
    private val getUserId = GetPlayerId()
    private val getObjectId = GetGlobeObjectId()
    private val getPhysicsState = PhysicsStateQuery()
    private val isShotAllowedMessage = IsShotAllowedMessage()
    private val targetMessage = TargetMessage()

    private val tankStateQuery = GetTankState()

    fun isTriggerPulled(): Boolean = trigger.isPulled

    val time: Int
        get() = world.physicsTime

    /**
     * Globe lightning is refused while buffed, while shooting is disallowed or while the turret is
     * below ground.
     */
    val isGlobeLightningEnabled: Boolean
        get() = !buffed && isShotAllowed && !isTurretUnderGround

    /**
     * With a reload time of 0 this is always true.
     */
    val isGlobeLightningCharged: Boolean
        get() = globeLightningChargeMs >= reloadTimeMs

    fun init(teslaCC: TeslaCC, sfxCC: TeslaShootSFXCC) {
        this.cc = teslaCC
        this.sfxCC = sfxCC

        reloadTimeMs = teslaCC.globeLightningChargeMs
        globeLightningPreparingTimeMs = teslaCC.globeLightningPrepareMs
        lightningModeActivationDelayMs = teslaCC.lightningModeActivationDelayMs
        lightningPeriodMs = teslaCC.lightningPeriodMs

        fsm = createStateMachine()
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        body = entity.getComponent(TankPhysicsComponent::class).body
        trigger = entity.getComponent(WeaponTrigger::class)

        entity.on(TankAddedToBattleMessage::class, 0, false, ::addToBattle)
        entity.on(TankRemovedFromBattleMessage::class, 0, false, ::removeFromBattle)

        entity.on(WeaponEnabledMessage::class, 0, false) { enable() }
        entity.on(WeaponDisabledMessage::class, 0, false) { disable() }
        entity.on(WeaponBuffedMessage::class, 0, false) { buffed = it.buffed }

        entity.on(EnableStunEffect::class, 0, false) { fsm.handleEvent(TeslaEvent.Stunned) }
        entity.on(DisableStunEffect::class, 0, false) { fsm.handleEvent(TeslaEvent.StunExpired) }
    }

    /**
     * The lightning and globe lightning states leave only on StateComplete. The other active
     * states can also go to stunned, or to idle on Deactivation.
     */
    private fun createStateMachine(): StateMachine<TeslaEvent> {
        val src = StateMachineBuilderImpl<TeslaEvent>()
        val idleState = src.addState(IdleReloadState(this))
        val modeSelectionState = src.addState(ModeSelectionState(this, lightningModeActivationDelayMs))
        val startChargingState = src.addState(
                GlobeLightningChargingState(this, globeLightningPreparingTimeMs))
        val globeLightningState = src.addState(GlobeLightningState(this))
        val lightningState = src.addState(LightningState(this))
        val electricityState = src.addState(ElectricityState(this))
        val stunnedState = src.addState(StunnedState(this))

        // Kept so enable and addToBattle can restart the machine in idle.
        this.idleStateId = idleState

        src.from(idleState) {
            on(modeSelectionState, TeslaEvent.SelectMode::class)
            on(stunnedState, TeslaEvent.Stunned::class)
        }

        src.from(modeSelectionState) {
            on(startChargingState, TeslaEvent.Charging::class)
            on(electricityState, TeslaEvent.EnterElectricityMode::class)
            on(stunnedState, TeslaEvent.Stunned::class)
            on(idleState, TeslaEvent.Cancel::class)
            on(idleState, TeslaEvent.Deactivation::class)
        }

        src.from(startChargingState) {
            on(globeLightningState, TeslaEvent.GlobeLightning::class)
            on(stunnedState, TeslaEvent.Stunned::class)
            on(idleState, TeslaEvent.Deactivation::class)
        }

        src.from(electricityState) {
            on(lightningState, TeslaEvent.Discharge::class)
            on(stunnedState, TeslaEvent.Stunned::class)
            on(idleState, TeslaEvent.StateComplete::class)
            on(idleState, TeslaEvent.Deactivation::class)
        }

        src.from(lightningState) {
            on(electricityState, TeslaEvent.StateComplete::class)
        }

        src.from(globeLightningState) {
            on(idleState, TeslaEvent.StateComplete::class)
        }

        src.from(stunnedState) {
            on(idleState, TeslaEvent.StunExpired::class)
            on(idleState, TeslaEvent.Deactivation::class)
        }

        return src.build("")
    }

    fun setLogic(logic: TeslaLogic) {
        this.logic = logic
    }

    fun clearLogic() {
        this.logic = NoOpTeslaLogic
    }

    /**
     * The machine stops before ticking ends, and the buff flag is reset while the weapon is off.
     */
    private fun disable() {
        fsm.stop(TeslaEvent.Deactivation)
        buffed = false
        world.removeTickFunction(this)
    }

    /**
     * Ticking resumes and any saved pull is dropped before the machine restarts in idle.
     */
    private fun enable() {
        world.addTickFunction(this)
        trigger.clearSavedPull()
        fsm.start(idleStateId, TeslaEvent.Activation)
    }

    /**
     * Each read sends a query that other components answer, so the result can change between reads
     * within the same tick.
     */
    val isShotAllowed: Boolean
        get() {
            isShotAllowedMessage.init(time)
            entity.send(isShotAllowedMessage)
            return isShotAllowedMessage.allowed
        }

    override val weaponStatus: Float get() {
        // Returns the charge fraction from 0 to 1, with 0 when there is no reload time to avoid
        // dividing by zero. For example, 1500 of 3000 ms gives 0.5.
        return if (reloadTimeMs == 0) 0f else globeLightningChargeMs / reloadTimeMs.toFloat()
    }

    private fun addToBattle(m: TankAddedToBattleMessage) {
        // A tank joins fully charged. lastRealTime is reset so time spent before joining is not
        // counted by charge.
        this@TeslaWeapon.globeLightningChargeMs = this@TeslaWeapon.reloadTimeMs
        this@TeslaWeapon.lastRealTime = world.gameTime

        world.addTickFunction(this)
        fsm.start(idleStateId, TeslaEvent.WeaponStart)
    }

    private fun removeFromBattle(m: TankRemovedFromBattleMessage) {
        world.removeTickFunction(this)
    }

    /**
     * Any saved pull is discarded at the start of every fixed step, before the logic update.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        trigger.clearSavedPull()
        logic.update(deltaMillis)
    }

    fun prepareGlobeLightning() {
        entity.send(PrepareGlobeLightningMessage())
    }

    /**
     * Ignores deltaMillis and uses the game time elapsed since lastRealTime instead. The result is
     * clamped to 0..reloadTimeMs. For example, 2800 ms of charge plus 500 ms elapsed with a 3000
     * ms reload gives 3000.
     */
    fun charge(deltaMillis: Int) {
        val gameTime = world.gameTime - lastRealTime
        lastRealTime = world.gameTime
        globeLightningChargeMs = (globeLightningChargeMs + gameTime)
                .coerceIn(minimumValue = 0, maximumValue = reloadTimeMs)
    }

    /**
     * Empties the charge and restarts elapsed-time measurement from now.
     */
    fun reload() {
        lastRealTime = world.gameTime
        globeLightningChargeMs = 0
    }

    fun doLightning() {
        val chain: MutableList<TeslaRecordInner> = mutableListOf()
        // With the turret below ground, an empty lightning message with zero vectors is still sent
        // and no targets are searched.
        if (isTurretUnderGround) {
            entity.send(FullStateCorrectionMessage)
            entity.send(LightningMessage(Vector3.ZERO, Vector3.ZERO, emptyList()))
            return
        }

        // The same message object is reused for every shot, so it is cleared once the first target
        // is chosen.
        entity.send(targetMessage)
        chooseFirstTarget(targetMessage, firstTarget)
        targetMessage.clear()
        if (firstTarget.entity != null) {
            // Candidates are other live, active tanks, excluding the first target. Line of sight
            // is not checked here; collectTargets checks it per link. Positions are cloned because
            // getPosition is reused for every query.
            val tanks = world.baseGameMode.tanks
                .filter { it != entity }
                .filter { it != firstTarget.entity }
                .filter { validateTank(it) }
                .map {
                    it.send(getPosition)
                    it.send(getUserId)
                    TeslaTargetInner(getUserId.playerId,
                            it,
                            world.baseGameMode.getTeamRelation(it) == TeamRelation.ALLY,
                            getPosition.position.clone(),
                            type = TeslaTargetType.TANK) }
                .toMutableList()
            // Only globe facilities that currently have an entity qualify, again excluding the
            // first target. Globes always enter the pool as non-allies.
            val globes = world.baseGameMode.getFacilities()
                    .filter { it.hasModel(GlobeLightning::class) }
                    .map {
                        val cc = it.adapt(GlobeLightning::class)
                        it to cc.entity
                    }
                    .filter { it.second != null && it.second != firstTarget.entity }
                    .map { it.first to it.second!! }
            for (globe in globes) {
                tanks.add(TeslaTargetInner(globe.first.id, globe.second, false,
                    (globe.second.send(getPosition)).position.clone(), type = TeslaTargetType.GLOBE_LIGHTNING))
            }
            collectTargets(firstTarget, chain, tanks)
            // A hit with nothing in cascade range still yields one record for the first target, so
            // the hit is reported.
            if (chain.isEmpty()) {
                chain.add(TeslaRecordInner(firstTarget, mutableListOf()))
            }
            clearChain(chain)
        }
        // The correction is sent before the lightning message in both branches. With no first
        // target the chain stays empty.
        entity.send(FullStateCorrectionMessage)
        entity.send(LightningMessage(
                firstTarget.hitPoint,
                firstTarget.rotation,
                chain.map { toRecord(it) }))
        entity.send(getPosition)
        // The idle sound plays when the chain is empty, meaning no target was hit. The underground
        // branch returns earlier and plays no sound.
        if (chain.isEmpty()) {
            createSoundEffect(sfxCC.teslaIdle2.audioData, getPosition.position)
        } else {
            createSoundEffect(sfxCC.teslaChainShot2.audioData, getPosition.position)
        }
    }

    private fun createSoundEffect(audioData: AudioData, position: Vector3) {
        world.audio.createSound3D(audioData).apply {
            this.setPosition(position)
            play()
        }
    }

    /**
     * Walks the chain from its end, removes ally and globe targets that were not met yet from each link
     * and drops links left without targets; keeps the first link if nothing else remains.
     */
    private fun clearChain(chain: MutableList<TeslaRecordInner>) {
        // Deepest links are handled first, so a link's own source id is recorded before its parent
        // link is filtered. An ally or globe therefore stays in a parent link only when it relays
        // a later link that kept targets. If every link empties, the root is put back with its
        // targets already removed.
        val shootRoot = chain.firstOrNull()
        val alreadyElectrifiedTanks = mutableSetOf<Long>()
        val reverseChainIterator = chain.reversed().listIterator()
        reverseChainIterator.forEach { link ->
            val reverseIterator = link.targets.listIterator()
            val toDelete = reverseIterator.asSequence()
                    .filterNot { alreadyElectrifiedTanks.contains(it.id) }
                    .filter { it.ally || it.type == TeslaTargetType.GLOBE_LIGHTNING }
                    .map { it.id }.toMutableList().toSet()

            link.targets.removeAll { toDelete.contains(it.id) }
            alreadyElectrifiedTanks.addAll(toDelete)

            // check the original linked tank
            if (link.targets.isNotEmpty()) {
                alreadyElectrifiedTanks.add(link.currentTarget.id)
            }
        }
        chain.removeAll { it.targets.isEmpty() }

        if (chain.isEmpty() && shootRoot != null) {
            chain.add(shootRoot)
        }
    }

    val isTurretUnderGround: Boolean
        get() = BattleUtils.isTurretUnderGround(body, gunParamsCalculator.getBarrelParams())

    private fun chooseFirstTarget(targetMessage: TargetMessage, teslaTarget: TeslaTargetInner) {
        if (!targetMessage.targets.isEmpty()) {
            // Non-tank targets pass unchecked. Tanks must be alive, active and have a clear line
            // to the muzzle.
            targetMessage.filterTargets { target ->
                // Checks whether exposed path to tank
                !target.hasComponent(TankPhysicsComponent::class) || validateTankWithExposition(target)
            }
            // The nearest remaining target becomes the first link.
            val target = targetMessage.targets.minByOrNull { it.distance }
            if (target != null) {
                if (target.targetEntity.hasComponent(TankPhysicsComponent::class)) {
                    teslaTarget.type = TeslaTargetType.TANK
                    teslaTarget.ally = world.baseGameMode.getTeamRelation(target.targetEntity) == TeamRelation.ALLY
                    teslaTarget.id = (target.targetEntity.send(getUserId)).playerId
                    teslaTarget.rotation.init((target.targetEntity.send(getPhysicsState)).rotation)
                } else {
                    teslaTarget.type = TeslaTargetType.GLOBE_LIGHTNING
                    teslaTarget.ally = false
                    teslaTarget.id = target.targetEntity.send(getObjectId).objectId
                    // Globes get a new zero rotation instead of reusing the existing vector.
                    teslaTarget.rotation = Vector3()
                }
                teslaTarget.position.init((target.targetEntity.send(getPosition)).position)
                teslaTarget.entity = target.targetEntity
                teslaTarget.hitPoint.init(target.hitPoint)
            } else {
                // A null entity is the only marker of "no target"; the other fields keep their
                // previous values.
                teslaTarget.entity = null
            }
        } else {
            teslaTarget.entity = null
        }
    }

    /**
     * Checks whether target tank is accessible by weapon.
     *
     * @param tank checkable tank
     * @return true if health of tank is more than zero, it is active and its position is exposed to the muzzle
     */
    private fun validateTankWithExposition(tank: BattleEntity): Boolean {
        val inactive = !(tank.getHealth() > 0.0f && tank.send(tankStateQuery).state.isActive())
        return if (inactive) {
            false
        } else {
            pointsAreExposedToEachOther((tank.send(getPosition)).position,
                    gunParamsCalculator.getBarrelParams().muzzlePosition)
        }
    }

    private fun validateTank(tank: BattleEntity) = tank.getHealth() > 0.0f && tank.send(tankStateQuery).state.isActive()

    /**
     * Builds the chain depth-first. Each link holds every pool target within range of the current
     * target and with a clear line to it. Children leave the pool before recursing, so a target
     * appears in at most one link and the recursion ends once the pool runs out.
     */
    private fun collectTargets(currentTarget: TeslaTargetInner, result: MutableList<TeslaRecordInner>,
                               potentialTargets: MutableList<TeslaTargetInner>) {
        val r = when (currentTarget.type) {
            TeslaTargetType.TANK -> if (currentTarget.ally) cc.cascadeAllyTankRadius else cc.cascadeEnemyTankRadius
            TeslaTargetType.GLOBE_LIGHTNING -> cc.cascadeGlobeRadius
        }
        // Squared distances avoid a square root. For example, a radius of 10 gives a limit of 100,
        // so a target 9 units away (81) is kept and one 11 units away (121) is not.
        val distance2 = r * r

        val children = potentialTargets
                .filter { (it.position.squaredDistance(currentTarget.position)) <= distance2 }
                .filter { pointsAreExposedToEachOther(it.position, currentTarget.position) }

        if (children.isNotEmpty()) {
            result.add(TeslaRecordInner(currentTarget, children.toMutableList()))
            potentialTargets.removeAll(children)

            children
                    .forEach { collectTargets(it, result, potentialTargets) }
        }
    }

    private fun pointsAreExposedToEachOther(from: Vector3, to: Vector3): Boolean {
        tmpVector.x = (to.x - from.x)
        tmpVector.y = (to.y - from.y)
        tmpVector.z = (to.z - from.z)
        // The direction is the full from-to difference with a limit of 1, so only the segment
        // between the two points is tested against static geometry. True means nothing was hit.
        return !world.collisionDetector.raycastStatic(from, tmpVector, 1f, 16, RayHit())
    }

    fun throwGlobeLightning() {
        entity.send(FullStateCorrectionMessage)
    }

    fun enterElectricityMode() {
        entity.send(EnterElectricityModeMessage())
    }

    fun leaveElectricityMode() {
        entity.send(LeaveElectricityModeMessage())
    }

    private fun toRecord(record: TeslaRecordInner): TeslaRecord {
        return TeslaRecord(toTeslaTarget(record.currentTarget), record.targets.map { toTeslaTarget(it) })
    }

    private fun toTeslaTarget(record: TeslaTargetInner): TeslaTarget {
        return when (record.type) {
            TeslaTargetType.TANK -> {
                // A tank target without an entity becomes a default TeslaTarget.
                record.entity?.let {
                    TeslaTarget(it.send(getUserId).playerId, it.getComponent(TankComponent::class).incarnationId.toInt(),
                            record.position.clone(), record.type)
                } ?: TeslaTarget()
            }
            TeslaTargetType.GLOBE_LIGHTNING -> {
                val objectId = record.entity?.send(getObjectId)?.objectId ?: return TeslaTarget()
                // Globes carry an incarnation id of 0.
                TeslaTarget(objectId, 0, record.position.clone(), record.type)
            }
        }
    }
}
