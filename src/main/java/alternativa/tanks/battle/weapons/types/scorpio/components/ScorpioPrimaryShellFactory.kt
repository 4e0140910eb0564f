/*
 * Fires the weapon's primary shells. Each CreateShellMessage takes a shell entity from
 * shellsCache; if none is available, createShellByCache builds one with a fixed set of components.
 * The shell is then sent an InitShellMessage with barrel geometry and shot parameters, and finally
 * added to the battle. init must supply the weapon data before the first shell is built, because
 * building reads scorpioData, sfxData, distanceWeakening and impactForce. initComponent resolves
 * the tank body and gun calculator from the owning entity and subscribes to the message.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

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
import alternativa.tanks.battle.weapons.types.scorpio.sfx.ScorpioSfxData
import alternativa.tanks.battle.weapons.types.smoky.components.SmokyShellHitEffectsComponent
import alternativa.tanks.battle.weapons.types.smoky.components.SmokyShellVisualAndSoundComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioCC

class ScorpioPrimaryShellFactory : EntityComponent() {

    /**
     * Builds a new shell through createShellByCache whenever it has none to hand out, and each
     * built shell's ShellCacheSupport receives this same cache.
     */
    val shellsCache: Cache<BattleEntity> = CacheImpl(::createShellByCache)

    lateinit var scorpioData: ScorpioCC
    lateinit var sfxData: ScorpioSfxData
    lateinit var distanceWeakening: DistanceWeakening
    var impactForce: Float = 0f
    /**
     * Runs last on every newly built shell, so it can attach extra components; when null, that
     * step is skipped.
     */
    var additionalShellConfig: ((BattleEntity) -> Unit)? = null

    lateinit var tankBody: Body
    lateinit var gunParamsCalculator: GunParamsCalculator

    /**
     * Shells already held in the cache keep the values that were passed when they were built, so
     * calling this again only affects shells built afterwards.
     */
    fun init(scorpioData: ScorpioCC, sfxData: ScorpioSfxData, distanceWeakening: DistanceWeakening, impactForce: Float, additionalShellConfig: ((BattleEntity) -> Unit)? = null) {
        this.scorpioData = scorpioData
        this.sfxData = sfxData
        this.distanceWeakening = distanceWeakening
        this.impactForce = impactForce
        this.additionalShellConfig = additionalShellConfig
    }

    /**
     * Requires TankPhysicsComponent and GunParamsCalculator on the same entity, resolved once here
     * rather than on every shot.
     */
    override fun initComponent() {
        tankBody = entity.getComponent<TankPhysicsComponent>().body
        gunParamsCalculator = entity.getComponent()

        entity.on(CreateShellMessage::class, 0, false, ::createShell)
    }

    private fun createShellByCache(cache: Cache<BattleEntity>): BattleEntity {
        // This is the weapon's own entity, handed to SmokyShell as the shooter of every shell
        // built here.
        val shooter = entity
        return world.createEntity { shell ->
            shell.createComponent<ShellCacheSupport> { init(cache) }
            shell.createComponent<UniformStraightLineMovement>()
            shell.createComponent<RicochetShellCollisionFilter>()
            shell.createComponent<RaycastShell> { init(6) }
            shell.createComponent<SmokyShell> { init(shooter, scorpioData.primaryMaxRicochetCount, scorpioData.primaryMaxRicochetAngle) }
            shell.createComponent<SmokyShellVisualAndSoundComponent> { init(sfxData) }
            // The second limit is one above the ricochet count, so a maximum of 2 ricochets gives
            // 3.
            shell.createComponent<RaycastShellHitCounter> { init(1, scorpioData.primaryMaxRicochetCount + 1) }
            shell.createComponent<ShellTargetHit> {
                init(impactForce, distanceWeakening)
            }
            shell.createComponent<SmokyShellHitEffectsComponent> { init(sfxData) }
            additionalShellConfig?.invoke(shell)
        }
    }

    private fun createShell(m: CreateShellMessage) {
        // Barrel parameters are read at each shot, so the origin and muzzle match the gun at
        // firing time.
        val params = gunParamsCalculator.getBarrelParams()
        val entity = shellsCache.get()

        entity.send(InitShellMessage.get(
                m.shellId,
                params.barrelOrigin,
                params.muzzlePosition,
                m.direction,
                scorpioData.primaryShellSpeed,
                scorpioData.primaryShotRange,
                scorpioData.primaryShellRadius,
                tankBody
        ))
        // Sent after InitShellMessage, so the shell enters the battle already positioned and
        // configured.
        entity.send(AddToBattleMessage)
    }

}
