/*
 * Turns each CreateShellMessage on the owning tank entity into a flying ricochet shell. Shells
 * come from a cache whose factory assembles an entity from movement, hit-counting, hit-detection,
 * collision-filter, visual, hit-effect and trail components. init must run before the first shell
 * is built, because that factory reads the fields it sets. initComponent reads the tank's physics
 * body and gun parameter calculator and subscribes to the message. Each shot then takes a shell
 * from the cache, initializes it with barrel geometry and ricochet parameters, and adds it to the
 * battle.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitCounter
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitDetector
import alternativa.tanks.battle.weapons.raycastshell.RicochetShell
import alternativa.tanks.battle.weapons.raycastshell.ShellCacheSupport
import alternativa.tanks.battle.weapons.raycastshell.ShellTargetHit
import alternativa.tanks.battle.weapons.raycastshell.UniformStraightLineMovement
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.ricochet.RicochetSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetCC

class RicochetShellFactory : EntityComponent() {
    @JvmField
    val shellsCache: Cache<BattleEntity> = CacheImpl(::createShell)
    lateinit var body: Body
    lateinit var ricochetCC: RicochetCC
    lateinit var gunParamsCalculator: GunParamsCalculator
    lateinit var sfxData: RicochetSFXData
    @JvmField
    var impactForce = 0f
    lateinit var distanceWeakening: DistanceWeakening
    @JvmField
    var additionalShellConfig: ((BattleEntity) -> Unit)? = null

    /**
     * Values are handed to components when a shell is built, so calling this again does not change
     * shells that already exist.
     */
    fun init(ricochetCC: RicochetCC, sfxData: RicochetSFXData, impactForce: Float, distanceWeakening: DistanceWeakening, additionalShellConfig: ((BattleEntity) -> Unit)? = null) {
        this.ricochetCC = ricochetCC
        this.sfxData = sfxData
        this.impactForce = impactForce
        this.distanceWeakening = distanceWeakening
        this.additionalShellConfig = additionalShellConfig
    }

    private fun createShell(cache: Cache<BattleEntity>): BattleEntity {
        return world.createEntity { e ->
            e.createComponent<ShellCacheSupport> {
                init(cache)
            }
            e.createComponent<UniformStraightLineMovement>()
            e.createComponent<RaycastShellHitCounter> {
                // The second argument is one more than the ricochet limit, for example
                // maxRicochetCount 5 gives 6.
                init(1, ricochetCC.maxRicochetCount + 1)
            }
            e.createComponent<RaycastShellHitDetector>()
            e.createComponent<RicochetShellCollisionFilter>()
            e.createComponent<RaycastShell> {
                init(6)
            }
            e.createComponent<RicochetShell>()
            e.createComponent<ShellTargetHit> {
                init(impactForce, distanceWeakening)
            }
            e.createComponent<RicochetShellVisual> {
                init(this@RicochetShellFactory.sfxData, this@RicochetShellFactory.distanceWeakening)
            }
            e.createComponent<RicochetHitEffects> {
                init(sfxData)
            }
            e.createComponent<RicochetShellTrail> {
                init(sfxData.tailTrailMaterial, distanceWeakening)
            }
            // The optional hook runs after every standard component exists, so it can add to or
            // adjust them.
            additionalShellConfig?.invoke(e)
        }
    }

    override fun initComponent() {
        val tank = entity.get<TankPhysicsComponent>()
        body = tank.body
        gunParamsCalculator = entity.get()
        // The method reference resolves to the CreateShellMessage overload, not the cache factory.
        entity.on<CreateShellMessage>(::createShell)
    }

    private fun createShell(m: CreateShellMessage) {
        val barrelParams = gunParamsCalculator.getBarrelParams(m.barrelIndex)
        // The shell may be freshly built or reused, and the message below gives either one its
        // state for this shot.
        val shell = shellsCache.get()
        shell.send(
            InitShellMessage.get(
                m.shellId, barrelParams.barrelOrigin, barrelParams.muzzlePosition, m.direction, ricochetCC.shellSpeed, ricochetCC.shotDistance, ricochetCC.shellRadius, body
            )
        )
        // The shell joins the battle only after InitShellMessage has set its origin, direction and
        // speed.
        shell.send(AddToBattleMessage)
    }
}
