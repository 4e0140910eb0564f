/*
 * Builds pooled raycast shells for the Thunder weapon and launches one each time the owning entity
 * receives a CreateShellMessage. init must be called before any shell is built, because the
 * lateinit fields it sets are read when the cache makes a new shell. initComponent looks up the
 * tank body and the barrel calculator, then subscribes createShell to the message. createShell
 * takes a shell from the cache, sends it an InitShellMessage built from the barrel geometry and
 * the ThunderCC speed, range and radius, and then adds it to the battle.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitCounter
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitDetector
import alternativa.tanks.battle.weapons.raycastshell.ShellCacheSupport
import alternativa.tanks.battle.weapons.raycastshell.ShellTargetHit
import alternativa.tanks.battle.weapons.raycastshell.UniformStraightLineMovement
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.types.twins.components.TwinsShellCollisionFilter
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.thunder.ThunderSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderCC

class ThunderShellFactory : EntityComponent() {

    lateinit var thunderCC: ThunderCC
    lateinit var sfxData: ThunderSFXData
    lateinit var distanceWeakening: DistanceWeakening
    var impactForce: Float = 0.0F
    /**
     * Optional hook that runs on each newly built shell after all standard components exist, so it
     * can add or adjust components; null skips it.
     */
    var additionalShellConfig: ((BattleEntity) -> Unit)? = null

    lateinit var body: Body

    /**
     * CacheImpl passes itself to createShellByCache, so each shell's ShellCacheSupport is given
     * the cache it came from.
     */
    val shellsCache: Cache<BattleEntity> = CacheImpl { createShellByCache(it) }

    lateinit var gunParamsCalculator: GunParamsCalculator

    fun init(
            thunderCC: ThunderCC,
            sfxData: ThunderSFXData,
            distanceWeakening: DistanceWeakening,
            impactForce: Float,
            additionalShellConfig: ((BattleEntity) -> Unit)? = null
    ) {
        this.thunderCC = thunderCC
        this.sfxData = sfxData
        this.distanceWeakening = distanceWeakening
        this.impactForce = impactForce
        this.additionalShellConfig = additionalShellConfig
    }

    override fun initComponent() {
        body = entity.getComponent<TankPhysicsComponent>().body
        // Both lookups happen before the subscription below, because createShell reads body and
        // gunParamsCalculator.
        gunParamsCalculator = entity.getComponent()

        entity.on(CreateShellMessage::class, 0, false, this::createShell)
    }

    /**
     * sfxData, impactForce and distanceWeakening are read here when a shell is built, not at each
     * shot, so a reused shell keeps the values it was built with.
     */
    private fun createShellByCache(cache: Cache<BattleEntity>): BattleEntity = world.createEntity { shell ->
        shell.createComponent<ShellCacheSupport> { init(cache) }
        shell.createComponent<UniformStraightLineMovement>()
        shell.createComponent<TwinsShellCollisionFilter>()
        shell.createComponent<RaycastShell> { init(8) }
        shell.createComponent<ThunderShellVisualAndSoundComponent> { init(sfxData) }
        shell.createComponent<RaycastShellHitCounter> { init(1, 1) }
        shell.createComponent<RaycastShellHitDetector>()
        shell.createComponent<ShellTargetHit> { init(impactForce, distanceWeakening) }
        shell.createComponent<ThunderShellHitEffectsComponent> { init(sfxData) }

        // Runs last, after the standard components exist, so the hook can adjust any of them.
        additionalShellConfig?.invoke(shell)
    }

    private fun createShell(m: CreateShellMessage) {
        // Barrel parameters are read on every shot, so each shell starts from the barrel's current
        // origin and muzzle position.
        val params = gunParamsCalculator.getBarrelParams()
        val shell = shellsCache.get()
        shell.send(
                InitShellMessage.get(
                        m.shellId,
                        params.barrelOrigin,
                        params.muzzlePosition,
                        m.direction,
                        thunderCC.speed,
                        thunderCC.shotRange,
                        thunderCC.shellRadius,
                        body
                )
        )

        // Sent after InitShellMessage, so the shell already has its position, direction, speed and
        // range when it joins the battle.
        shell.send(AddToBattleMessage)
    }
}
