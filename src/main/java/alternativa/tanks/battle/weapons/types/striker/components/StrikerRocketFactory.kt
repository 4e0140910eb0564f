/*
 * Builds rocket entities for the owning tank's weapon and launches them, keeping them in a cache
 * whose factory is createShell(cache). init supplies the speed, impact and effect data, and
 * initComponent reads the gun calculator, physics body and turret lightmap from the owning entity,
 * then subscribes to messages. Each create message takes an entity from the cache and sends it
 * setup messages, then adds it to the battle. Explode messages destroy either every rocket in use
 * or the one matching an id. Call init before the first shot, because shell construction and
 * launch read its lateinit fields.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.ShellCacheSupport
import alternativa.tanks.battle.weapons.raycastshell.ShellTargetHit
import alternativa.tanks.battle.weapons.raycastshell.messages.ConfigureSmoke
import alternativa.tanks.battle.weapons.raycastshell.messages.ExplodeRocketMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.ExplodeRocketsMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.SelfDestructMessage
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.InitGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.twins.components.TwinsShellCollisionFilter
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.rocketlauncher.ReconfigureWeaponMessage
import alternativa.tanks.models.weapon.rocketlauncher.sfx.RocketLauncherSfxData
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.RocketLauncherCC
import tanks.material.paint.texture.SingleTextureMaterial

class StrikerRocketFactory : EntityComponent() {

    /**
     * Gives the barrel origin and muzzle position for the barrel index carried by a create
     * message.
     */
    lateinit var gunParamsCalculator : GunParamsCalculator
    /**
     * The tank's own physics body, passed to every launched shell in InitShellMessage.
     */
    lateinit var body : Body
    var impactForce = 0f
    lateinit var rocketLauncherCC : RocketLauncherCC
    lateinit var rocketLauncherSfxData : RocketLauncherSfxData
    lateinit var rocketMesh : Mesh
    lateinit var rocketMaterial: Material

    /**
     * Read at each launch, so a change made by ReconfigureWeaponMessage affects only rockets fired
     * afterwards.
     */
    var createSmoke = true

    /**
     * Optional extra setup that runs with the new shell entity as receiver, after all standard
     * components exist.
     */
    var additionalShellConfig: (BattleEntity.() -> Unit)? = null

    /**
     * The bound reference picks the createShell overload that takes a Cache, because that is the
     * only overload returning BattleEntity.
     */
    val shellCache: Cache<BattleEntity> = CacheImpl(this::createShell)

    /**
     * Stores launch and visual parameters only; nothing here touches the entity, so it may run
     * before or after initComponent.
     */
    fun init(
        impactForce: Float,
        rocketLauncherCC: RocketLauncherCC,
        rocketLauncherSfxData: RocketLauncherSfxData,
        rocketMesh : Mesh,
        additionalShellConfig: (BattleEntity.() -> Unit)? = null
    ) {
        this.impactForce = impactForce
        this.rocketLauncherCC = rocketLauncherCC
        this.rocketLauncherSfxData = rocketLauncherSfxData
        this.rocketMesh = rocketMesh
        this.additionalShellConfig = additionalShellConfig
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        body = entity.getComponent(TankPhysicsComponent::class).body
        // Every rocket shares one material built from the turret's lightmap.
        rocketMaterial = SingleTextureMaterial(entity.getComponent(TurretDescriptorComponent::class).descriptor.lightmap)

        entity.on(CreateShellMessage::class) { createShell(it) }
        entity.on(CreateGuidedRocketMessage::class) { createGuidedRocket(it) }
        entity.on(ExplodeRocketsMessage::class) {
            // Each rocket gets SelfDestructMessage before RemoveFromBattleMessage, the same order
            // explodeRocket uses.
            shellCache.itemsInUse.forEach {
                it.send(SelfDestructMessage)
                it.send(RemoveFromBattleMessage)
            }
        }
        entity.on(ExplodeRocketMessage::class) { m ->
            shellCache.itemsInUse.find { it.getComponent(RaycastShell::class).shellId == m.rocketId }?.let {
                explodeRocket(it)
            }
        }
        entity.on(ReconfigureWeaponMessage::class) {
            // Buffed mode turns smoke off, and normal mode turns it back on.
            createSmoke = !it.buffedMode
        }
        entity.on(HasAnyRocketsMessage::class) {
            // Answers by filling the message's flag rather than returning a value; true while at
            // least one cached rocket is in use.
            it.has = shellCache.itemsInUse.isNotEmpty()
        }
    }

    private fun explodeRocket(rocket: BattleEntity) {
        rocket.send(SelfDestructMessage)
        rocket.send(RemoveFromBattleMessage)
    }

    private fun createShell(cache: Cache<BattleEntity>): BattleEntity {
        return world.createEntity {
            createComponent<ShellCacheSupport> { init(cache) }
            // The boost phase duration is divided by 1000, so a value of 1500 becomes 1.5.
            createComponent<StrikerRocket> { rocketLauncherCC.run { init(rocketLauncherCC.minSpeed, maxSpeed, boostPhaseDuration / 1000f, minAngularSpeed, maxAngularSpeed) } }
            createComponent<TwinsShellCollisionFilter>()
            // The RaycastShell component is built with init(6).
            createComponent<RaycastShell> { init(6) }
            createComponent<ShellTargetHit> { init(impactForce) }
            createComponent<StrikerRocketVisual> { init(rocketMesh, rocketMaterial) }
            createComponent<RaycastRocketVisualState>()
            createComponent<StrikerRocketVisualEffects> { init(rocketLauncherSfxData) }
            createComponent<StrikerRocketExplosionEffects> {
                rocketLauncherSfxData.apply {
                    init(
                            700f, explosion, 110f, explosionLightingAnimation, hitSounds, 1f, explosionMark, EXPLOSION_MARK_RADIUS
                    )
                }
            }
            createComponent<StrikerRocketSound> { init(rocketLauncherSfxData.rocketFlightSound) }
            // Runs only when a config was passed to init.
            additionalShellConfig?.invoke(this)
        }
    }

    private fun createShell(m: CreateShellMessage) {
        createShell(m.shellId, m.barrelIndex, m.direction)
    }

    fun createGuidedRocket(m: CreateGuidedRocketMessage) {
        createShell(m.shellId, m.barrelIndex, m.direction, m.target, m.localLockPoint)
    }

    private fun createShell(shellId: Int, barrelIndex: Byte, direction: Vector3, target: BattleEntity? = null, localLockPoint: Vector3? = null) {
        // The barrel index selects which muzzle the shell leaves from.
        val gunParams = gunParamsCalculator.getBarrelParams(barrelIndex)
        // May return a rocket entity built earlier, so every field is set again below instead of
        // relying on construction.
        val shell = shellCache.get()
        shell.send(InitShellMessage.get(shellId, gunParams.barrelOrigin, gunParams.muzzlePosition,
                direction, rocketLauncherCC.maxSpeed, rocketLauncherCC.shotRange, rocketLauncherCC.shellRadius, body))
        // Guidance is set up only when both the target and the lock point are present; otherwise
        // the rocket is sent no guidance message.
        if (target != null && localLockPoint != null) shell.send(InitGuidedRocketMessage(target, localLockPoint))
        shell.send(ConfigureSmoke(createSmoke))
        // Sent last, so the rocket joins the battle only after its launch data, guidance and smoke
        // flag are set.
        shell.send(AddToBattleMessage)
    }

    companion object {
        const val EXPLOSION_OFFSET_TO_CAMERA = 110f
        const val EXPLOSION_MARK_RADIUS = 250f
        const val EXPLOSION_EFFECT_SIZE = 700f
    }
}
