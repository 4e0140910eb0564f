/*
 * Builds and fires machine gun shell entities for the tank entity it is attached to. init stores
 * the weapon parameters, and initComponent reads the owning entity's physics body and gun params
 * calculator, then registers a CreateShellMessage handler. Each message takes a shell entity from
 * shellsCache, which builds new ones through createShellByCache, and sends it InitShellMessage
 * followed by AddToBattleMessage. init must run before the first shell is built, because the
 * lateinit fields are read at that point.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.raycastshell.MachineGunShell
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitCounter
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitDetector
import alternativa.tanks.battle.weapons.raycastshell.ShellCacheSupport
import alternativa.tanks.battle.weapons.raycastshell.ShellTargetHit
import alternativa.tanks.battle.weapons.raycastshell.UniformStraightLineMovement
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.types.machinegun.effects.MachineGunSFXData
import alternativa.tanks.battle.weapons.types.ricochet.RicochetShellCollisionFilter
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.cc.MachineGunCC

class MachineGunShellFactory : EntityComponent() {

    lateinit var machineGunCC: MachineGunCC
    lateinit var sfxData: MachineGunSFXData
    lateinit var distanceWeakening: DistanceWeakening
    var impactForce: Float = 0.0f
    /**
     * Optional hook that receives each newly built shell entity after all standard components are
     * added, so callers can attach extra components.
     */
    var additionalShellConfig: ((BattleEntity) -> Unit)? = null

    /**
     * The cache passes itself into createShellByCache, and that cache is handed to
     * ShellCacheSupport, so every shell holds the cache that produced it.
     */
    val shellsCache: Cache<BattleEntity> = CacheImpl { createShellByCache(it) }

    /**
     * The values are stored as given; leaving additionalShellConfig null means shells get only the
     * standard components.
     */
    fun init(
        machineGunCC: MachineGunCC,
        sfxData: MachineGunSFXData,
        distanceWeakening: DistanceWeakening,
        impactForce: Float,
        additionalShellConfig: ((BattleEntity) -> Unit)? = null
    ) {
        this.machineGunCC = machineGunCC
        this.sfxData = sfxData
        this.distanceWeakening = distanceWeakening
        this.impactForce = impactForce
        this.additionalShellConfig = additionalShellConfig
    }

    lateinit var body: Body
    lateinit var gunParamsCalculator: GunParamsCalculator
    /**
     * The body and calculator are looked up once here, so the entity must already have
     * TankPhysicsComponent and GunParamsCalculator when this runs.
     */
    override fun initComponent() {
        body = getEntity().getComponent<TankPhysicsComponent>().body
        gunParamsCalculator = getEntity().getComponent<GunParamsCalculator>()
        getEntity().on<CreateShellMessage> {
            createShell(it)
        }
    }

    private fun createShellByCache(cache: Cache<BattleEntity>): BattleEntity {
        // The tank owning this gun is the shooter of every shell it creates
        val shooter = getEntity()
        return world.createEntity {
            createComponent<ShellCacheSupport> {
                init(cache)
            }
            createComponent<UniformStraightLineMovement>()
            createComponent<RicochetShellCollisionFilter>()
            createComponent<RaycastShell> {
                init(0)
            }
            createComponent<MachineGunShell> {
                init(machineGunCC.maxRicochetCount, machineGunCC.maxRicochetAngle, shooter)
            }
            createComponent<MachineGunShellVisualAndSoundComponent> {
                init(sfxData)
            }
            // The second limit is one more than the ricochet count, so maxRicochetCount 3 gives 4.
            createComponent<RaycastShellHitCounter> {
                init(
                    1,
                    machineGunCC.maxRicochetCount + 1
                )
            }
            createComponent<RaycastShellHitDetector>()
            createComponent<MachineGunHitEffectComponent> {
                init(sfxData)
            }
            createComponent<ShellTargetHit> {
                init(impactForce, distanceWeakening)
            }
            // The hook runs last inside the builder, so it sees every standard component already
            // in place.
            additionalShellConfig?.let { it(this) }
        }
    }

    private fun createShell(m: CreateShellMessage) {
        // Barrel params are fetched per shot by the message's barrel index, so each shell starts
        // from the barrel the message names.
        val barrelParams = gunParamsCalculator.getBarrelParams(m.barrelIndex)
        shellsCache.get().apply {
            // The shell is initialised with origin, muzzle, direction, speed, range, radius and
            // the shooter's body before it is added to the battle.
            send(
                InitShellMessage.get(
                    m.shellId,
                    barrelParams.barrelOrigin,
                    barrelParams.muzzlePosition,
                    m.direction,
                    machineGunCC.shellSpeed,
                    machineGunCC.shotRange,
                    machineGunCC.shellRadius,
                    body
                )
            )
            send(AddToBattleMessage)
        }
    }

}
