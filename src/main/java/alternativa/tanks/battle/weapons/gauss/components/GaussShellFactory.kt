/*
 * Creates and launches Gauss shell entities for the tank entity this component belongs to.
 * initComponent takes the tank's physics body and gun parameter calculator from that entity and
 * subscribes to CreateShellMessage. Each message takes a shell entity from shellsCache, which
 * calls createShellByCache to build one with a fixed set of components when it needs a new entity.
 * The shell then receives InitShellMessage with the barrel geometry, direction, speed, range,
 * radius and body, followed by AddToBattleMessage. init must run before any shell is built,
 * because both the cache factory and createShell read the values it sets.
 */
package alternativa.tanks.battle.weapons.gauss.components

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
import alternativa.tanks.battle.weapons.types.gauss.components.GaussShellHitEffectsComponent
import alternativa.tanks.battle.weapons.types.gauss.components.GaussShellVisualAndSoundComponent
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.battle.weapons.types.twins.components.TwinsShellCollisionFilter
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussCC

class GaussShellFactory : EntityComponent() {
    lateinit var sfxData: GaussSfxData
    lateinit var gaussCC: GaussCC
    lateinit var distanceWeakening: DistanceWeakening
    var impactForce = 0f
    lateinit var body: Body

    /**
     * Optional hook that runs after all default components are added to each newly built shell.
     * When null, shells get only the defaults.
     */
    var additionalShellConfig: ((BattleEntity) -> Unit)? = null
    @JvmField
    val shellsCache: Cache<BattleEntity> = CacheImpl(::createShellByCache)
    lateinit var gunParamsCalculator: GunParamsCalculator

    /**
     * impactForce, distanceWeakening and sfxData are copied into each shell only when that shell
     * is first built. Calling init again therefore leaves shells already in the cache unchanged.
     */
    fun init(
        gaussCC: GaussCC,
        sfxData: GaussSfxData,
        distanceWeakening: DistanceWeakening,
        impactForce: Float,
        additionalShellConfig: ((BattleEntity) -> Unit)? = null
    ) {
        this.gaussCC = gaussCC
        this.sfxData = sfxData
        this.distanceWeakening = distanceWeakening
        this.impactForce = impactForce
        this.additionalShellConfig = additionalShellConfig
    }

    override fun initComponent() {
        // The owning entity must already carry TankPhysicsComponent and GunParamsCalculator.
        body = entity.getComponent<TankPhysicsComponent>().body
        gunParamsCalculator = entity.getComponent()

        entity.on<CreateShellMessage> { createShell(it) }
    }

    private fun createShellByCache(cache: Cache<BattleEntity>): BattleEntity {
        // Builds a fresh entity only when the cache has to create one. Reused shells are not
        // rebuilt here.
        return world.createEntity {
            createComponent<ShellCacheSupport> { init(cache) }
            createComponent<UniformStraightLineMovement> {  }
            createComponent<TwinsShellCollisionFilter> {  }
            createComponent<RaycastShell> { init(8) }
            createComponent<GaussShellVisualAndSoundComponent> { init(sfxData) }
            createComponent<RaycastShellHitCounter> { init(1, 1) }
            createComponent<RaycastShellHitDetector> {  }
            createComponent<ShellTargetHit> { init(impactForce, distanceWeakening) }
            createComponent<GaussShellHitEffectsComponent> { init(this@GaussShellFactory.sfxData) }
            // Runs last, so the hook sees every default component already on the shell.
            additionalShellConfig?.invoke(this)
        }
    }


    private fun createShell(m: CreateShellMessage) {
        // Barrel parameters are read at fire time, so the shell starts from the current barrel
        // origin and muzzle position.
        val barrelParams = gunParamsCalculator.getBarrelParams()
        val cachedShell = shellsCache.get()
        cachedShell.send(
            InitShellMessage.get(
                m.shellId,
                barrelParams.barrelOrigin,
                barrelParams.muzzlePosition,
                m.direction,
                gaussCC.primaryShellSpeed,
                gaussCC.shotRange,
                gaussCC.primaryShellRadius,
                body
            )
        )
        // The shell is sent InitShellMessage first, so it joins the battle with its position,
        // direction and speed already set.
        cachedShell.send(AddToBattleMessage)
    }
}
