/*
 * Builds and recycles the rocket entities fired by the Scorpio secondary weapon, assembling each
 * one from the Striker rocket, raycast shell and effect components. A cache calls createShell only
 * when it has no free entity, so rockets are reused between shots. Each launch takes a rocket from
 * the cache, sends it InitShellMessage with the barrel origin, muzzle position and a world-space
 * direction, then the guided or aimed init message, smoke settings and AddToBattleMessage, in that
 * order. init must run before the first shell is built because createShell reads the lateinit data
 * fields. Explosion messages sent to the owning entity destroy rockets that are still in use.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.ShellCacheSupport
import alternativa.tanks.battle.weapons.raycastshell.ShellTargetHit
import alternativa.tanks.battle.weapons.raycastshell.messages.ConfigureSmoke
import alternativa.tanks.battle.weapons.raycastshell.messages.ExplodeRocketMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.ExplodeRocketsMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.SelfDestructMessage
import alternativa.tanks.battle.weapons.types.scorpio.messages.CreateAimedRocketMessage
import alternativa.tanks.battle.weapons.types.scorpio.messages.InitAimedRocketMessage
import alternativa.tanks.battle.weapons.types.scorpio.sfx.ScorpioSfxData
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocket
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocketExplosionEffects
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocketSound
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocketVisualEffects
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.InitGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.twins.components.TwinsShellCollisionFilter
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioCC
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Lives on the tank entity and reacts to launch and explosion messages that are sent to that
 * entity.
 */
class ScorpioRocketFactory : EntityComponent() {

    var impactForce: Float = 0f
    lateinit var scorpioData: ScorpioCC
    lateinit var scorpioSfxData: ScorpioSfxData
    lateinit var rocketMesh: Mesh
    /**
     * Optional hook invoked last on each newly built shell, after all the standard components have
     * been added.
     */
    var additionalShellConfig: ((BattleEntity) -> Unit)? = null

    private lateinit var tankBody: Body
    private lateinit var rocketBarrelsComponent: ScorpioRocketBarrelsComponent
    private lateinit var gunParamsCalculator: GunParamsCalculator
    /**
     * Only rockets currently handed out by get() appear in itemsInUse, which is the set the
     * explosion handlers search.
     */
    private val shellCache: Cache<BattleEntity> = CacheImpl<BattleEntity>(this::createShell)

    /**
     * GunParamsCalculator, ScorpioRocketBarrelsComponent and TankPhysicsComponent must already be
     * on the entity when this runs, since they are fetched here rather than later.
     */
    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        rocketBarrelsComponent = entity.getComponent(ScorpioRocketBarrelsComponent::class)
        tankBody = (entity.getComponent(TankPhysicsComponent::class)).body

        entity.on(CreateGuidedRocketMessage::class, this::createGuidedRocket)
        entity.on(CreateAimedRocketMessage::class, this::createAimedRocket)
        // Destroys every rocket currently taken from the cache by sending SelfDestructMessage
        // first, then RemoveFromBattleMessage.
        entity.on(ExplodeRocketsMessage::class, {
            shellCache.itemsInUse.forEach {
                it.send(SelfDestructMessage)
                it.send(RemoveFromBattleMessage)
            }
        })
        // Finds the rocket by its RaycastShell.shellId. If no in-use rocket has that id, nothing
        // happens; if several share it, only the first one found explodes.
        entity.on(ExplodeRocketMessage::class, { rocketId ->
            (shellCache.itemsInUse.find { rocketId.rocketId == it.getComponent(RaycastShell::class).shellId })?.apply { explodeRocket(this) }
        })
    }

    override fun startComponent() {
        // The lightmap of the turret descriptor becomes the texture of rocketMesh, which is the
        // mesh handed to every ScorpioRocketVisual that createShell builds.
        val material = SingleTextureMaterial(entity.getComponent(TurretDescriptorComponent::class).descriptor.lightmap)
        rocketMesh.setMaterial(material)
    }

    private fun explodeRocket(rocket: BattleEntity) {
        rocket.send(SelfDestructMessage)
        rocket.send(RemoveFromBattleMessage)
    }

    /**
     * Call this before the cache builds its first shell, because createShell reads scorpioData,
     * scorpioSfxData and rocketMesh without checking them.
     */
    fun init(impactForce: Float,
             scorpioData: ScorpioCC,
             scorpioSfxData: ScorpioSfxData,
             rocketMesh: Mesh,
             additionalShellConfig: ((BattleEntity) -> Unit)? = null) {
        this.impactForce = impactForce
        this.scorpioData = scorpioData
        this.scorpioSfxData = scorpioSfxData
        this.rocketMesh = rocketMesh
        this.additionalShellConfig = additionalShellConfig
    }

    /**
     * Called by shellCache with the cache itself, so ShellCacheSupport can hand the entity back to
     * that same cache.
     */
    fun createShell(cache: Cache<BattleEntity>): BattleEntity {
        return world.createEntity {
            createComponent<ShellCacheSupport> {
                this.init(cache)
            }
            createComponent<StrikerRocket> {
                // The boost phase is converted from milliseconds to seconds, so 1500 ms becomes
                // 1.5.
                this.init(scorpioData.secondaryBoostShellSpeed,
                        scorpioData.secondaryCruiseShellSpeed,
                        scorpioData.secondaryBoostPhaseDurationMs * 0.001f,
                        scorpioData.secondaryShellMinAngularSpeed,
                        scorpioData.secondaryShellMaxAngularSpeed,
                        true)
            }
            createComponent<TwinsShellCollisionFilter>()
            createComponent<RaycastShell> {
                this.init(6)
            }
            createComponent<ShellTargetHit> {
                this.init(impactForce)
            }
            createComponent<ScorpioRocketVisual> {
                this.init(rocketMesh, scorpioData)
            }
            createComponent<StrikerRocketVisualEffects> {
                this.init(scorpioSfxData.secondaryData.rocketLauncherSfxData, ROCKET_FLAME_SCALE)
            }
            createComponent<StrikerRocketExplosionEffects> {
                val explosion = scorpioSfxData.secondaryData.rocketLauncherSfxData.explosion
                val explosionLightingAnimation = scorpioSfxData.secondaryData.rocketLauncherSfxData.explosionLightingAnimation
                // The launcher's hit sounds with the third rocket's hit sound appended at the end.
                val collectionOf = scorpioSfxData.secondaryData.rocketLauncherSfxData.hitSounds.plus(scorpioSfxData.secondaryData.thirdRocketHitSound)
                this.init(EXPLOSION_EFFECT_SIZE, explosion, EXPLOSION_OFFSET_TO_CAMERA,
                        explosionLightingAnimation, collectionOf, EXPLOSION_SOUND_VOLUME, scorpioSfxData.secondaryData.rocketLauncherSfxData.explosionMark, EXPLOSION_MARK_RADIUS)
            }
            createComponent<StrikerRocketSound> {
                this.init(scorpioSfxData.secondaryData.rocketLauncherSfxData.rocketFlightSound, ROCKET_FLIGHT_VOLUME)
            }
            // Runs inside the builder with the new entity as receiver, so it can add to or adjust
            // the components above.
            additionalShellConfig?.invoke(this)
        }
    }

    fun createGuidedRocket(m: CreateGuidedRocketMessage) {
        // The shellId passed here is what ExplodeRocketMessage later matches against to find this
        // rocket.
        createShell(m.barrelIndex.toInt(), m.shellId).run {
            send(InitGuidedRocketMessage(m.target, m.localLockPoint))
            send(ConfigureSmoke(true))
            // AddToBattleMessage comes last, after the shell, guidance and smoke have all been
            // configured.
            send(AddToBattleMessage)
        }
    }

    fun createAimedRocket(m: CreateAimedRocketMessage) {
        createShell(m.barrelIndex.toInt(), m.shellId).run {
            send(InitAimedRocketMessage(m.position))
            send(ConfigureSmoke(true))
            send(AddToBattleMessage)
        }
    }

    /**
     * shellId defaults to 0 when the caller gives none, but both launch methods pass the value
     * from their message.
     */
    private fun createShell(barrelIndex: Int, shellId: Int = 0): BattleEntity {
        val barrelParams = gunParamsCalculator.getBarrelParams(barrelIndex.toByte())
        // The companion scratch vector is overwritten on every call. Its value is the barrel's
        // local direction, transformed by the gun's interpolated matrix into world space, and it
        // is only valid until the next launch.
        direction.init(rocketBarrelsComponent.getBarrelLocalDirection(barrelIndex))
        gunParamsCalculator.interpolatedMatrix.transformVector(direction)
        return shellCache.get().apply {
            // The rocket is started at the secondary cruise speed, with the barrel origin and
            // muzzle position for this barrel index, and with tankBody, the firing tank's physics
            // body.
            val msg = InitShellMessage.get(shellId, barrelParams.barrelOrigin, barrelParams.muzzlePosition, direction, scorpioData.secondaryCruiseShellSpeed, scorpioData.primaryShotRange, scorpioData.primaryShellRadius, tankBody)
            send(msg)
        }
    }

    /**
     * The constants below are the fixed effect sizes, volumes and scales given to the flame,
     * explosion and flight-sound components of each shell.
     */
    companion object {
        const val ROCKET_FLIGHT_VOLUME = 0.25f
        const val EXPLOSION_EFFECT_SIZE = 350f
        const val EXPLOSION_OFFSET_TO_CAMERA = 110f
        const val EXPLOSION_SOUND_VOLUME = 0.5f
        const val EXPLOSION_MARK_RADIUS = 200f
        const val ROCKET_FLAME_SCALE = 0.4f

        // Shared scratch vector for the launch direction of each new rocket
        private val direction = Vector3()
    }
}
