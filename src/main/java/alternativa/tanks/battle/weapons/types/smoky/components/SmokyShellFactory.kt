/*
 * Builds and fires Smoky shells for the tank entity that owns this component. initComponent reads
 * the tank's physics body and gun parameter calculator, then subscribes to CreateShellMessage.
 * Each message takes a shell entity from shellsCache, initialises it with barrel geometry and
 * SmokyCC speed, range and radius, and adds it to the battle. The cache builds new shells through
 * createShellByCache, which reads the fields set by init, so init has to run before the first
 * shot.
 */
package alternativa.tanks.battle.weapons.types.smoky.components

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitCounter
import alternativa.tanks.battle.weapons.raycastshell.ShellCacheSupport
import alternativa.tanks.battle.weapons.raycastshell.ShellTargetHit
import alternativa.tanks.battle.weapons.raycastshell.SmokyShell
import alternativa.tanks.battle.weapons.raycastshell.UniformStraightLineMovement
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.types.ricochet.RicochetShellCollisionFilter
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.smoky.sfx.SmokySFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky.SmokyCC

/**
 * Extension lambda that runs on the new shell entity inside its creation block, so callers can add
 * or configure extra components.
 */
private typealias SmokyShellConfig = BattleEntity.() -> Unit

class SmokyShellFactory : EntityComponent() {

    lateinit var smokyCC: SmokyCC
    lateinit var sfxData: SmokySFXData
    lateinit var distanceWeakening: DistanceWeakening
    @JvmField
    var impactForce: Float = 0f
    @JvmField
    var additionalShellConfig: SmokyShellConfig? = null
    lateinit var body: Body
    lateinit var gunParamsCalculator: GunParamsCalculator

    /**
     * Fills the lateinit fields that createShellByCache reads; a shell built before this call
     * would throw UninitializedPropertyAccessException.
     */
    fun init(
        smokyCC: SmokyCC,
        sfxData: SmokySFXData,
        distanceWeakening: DistanceWeakening,
        impactForce: Float,
        additionalShellConfig: SmokyShellConfig? = null
    ) {
        this.smokyCC = smokyCC
        this.sfxData = sfxData
        this.distanceWeakening = distanceWeakening
        this.impactForce = impactForce
        this.additionalShellConfig = additionalShellConfig
    }

    /**
     * The bound method reference lets the cache build entities on demand, each wired back to this
     * cache through ShellCacheSupport.
     */
    @JvmField
    val shellsCache: Cache<BattleEntity> = CacheImpl(this::createShellByCache)

    /**
     * The tank entity must already hold TankPhysicsComponent and GunParamsCalculator, or these
     * lookups fail.
     */
    override fun initComponent() {
        body = entity.getComponent<TankPhysicsComponent>().body
        gunParamsCalculator = entity.getComponent()

        entity.on<CreateShellMessage> { createShell(it) }
    }


    private fun createShellByCache(cache: Cache<BattleEntity>): BattleEntity {
        // Captured before the builder block so the shell keeps a reference to the tank that fired
        // it.
        val shooter = entity

        return world.createEntity {
            createComponent<ShellCacheSupport> { init(cache) }
            createComponent<UniformStraightLineMovement>()
            createComponent<RicochetShellCollisionFilter>()
            createComponent<RaycastShell> { init(6) }
            createComponent<SmokyShell> { init(shooter, smokyCC.maxRicochetCount, smokyCC.maxRicochetAngle) }
            createComponent<SmokyShellVisualAndSoundComponent> { init(sfxData) }
            // The second limit is one more than maxRicochetCount; for example, 2 ricochets gives
            // 3.
            createComponent<RaycastShellHitCounter> { init(1, smokyCC.maxRicochetCount + 1) }
            createComponent<ShellTargetHit> { init(impactForce, distanceWeakening) }
            createComponent<SmokyShellHitEffectsComponent> { init(sfxData) }
            // Runs after all standard components are added, so the extra configuration can see or
            // adjust them.
            additionalShellConfig?.invoke(this)
        }
    }

    private fun createShell(m: CreateShellMessage) {
        // Barrel params are read at fire time, so origin and muzzle match the gun's current pose.
        val params = gunParamsCalculator.getBarrelParams()
        val shell = shellsCache.get().apply {
            send(
                InitShellMessage.get(m.shellId,
                    params.barrelOrigin,
                    params.muzzlePosition,
                    m.direction,
                    smokyCC.speed,
                    smokyCC.shotRange,
                    smokyCC.shellRadius,
                    body))
        }

        // Sent after InitShellMessage, so the shell joins the battle already positioned and aimed.
        shell.send(AddToBattleMessage)
    }
}
