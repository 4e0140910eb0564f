/*
 * Builds, sets up and launches Twins shell entities for the tank entity this component belongs to.
 * init must supply the weapon config, effects data, impact force and distance weakening, and
 * initComponent fetches the tank body and gun parameter calculator. Both must run before any shot
 * is handled. Each CreateShellMessage looks up the firing barrel's parameters and takes a shell
 * from shellsCache, whose factory is the private entity-building createShell. It then sends that
 * shell an InitShellMessage and adds it to the battle.
 */
package alternativa.tanks.battle.weapons.types.twins.components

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
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.twins.TwinsSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsCC

class TwinsShellFactory : EntityComponent() {

    lateinit var distanceWeakening: DistanceWeakening
    @JvmField
    var impactForce: Float = 0f
    lateinit var sfxData: TwinsSFXData
    lateinit var twinsCC: TwinsCC
    @JvmField
    val shellsCache: Cache<BattleEntity> = CacheImpl<BattleEntity> { this.createShell(it) }
    @JvmField
    var additionalShellConfig: ((BattleEntity) -> Unit)? = null

    lateinit var body: Body
    lateinit var gunParamsCalculator: GunParamsCalculator

    fun init(twinsCC: TwinsCC, sfxData: TwinsSFXData, impactForce: Float, distanceWeakening: DistanceWeakening, additionalShellConfig: ((BattleEntity) -> Unit)? = null) {
        this.twinsCC = twinsCC
        this.sfxData = sfxData
        this.impactForce = impactForce
        this.distanceWeakening = distanceWeakening
        this.additionalShellConfig = additionalShellConfig
    }

    override fun initComponent() {
        body = entity.getComponent(TankPhysicsComponent::class).body
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        // Every CreateShellMessage sent to the tank entity fires one shell through the message
        // overload of createShell.
        entity.on(CreateShellMessage::class, 0, false) { createShell(it) }
    }

    /**
     * Assembles one shell entity from movement, collision filtering, raycasting, visuals, hit
     * counting and detection, hit effects and target damage components. It reads the values that
     * init stored.
     */
    private fun createShell(cache: Cache<BattleEntity>): BattleEntity {
        return world.createEntity { shell ->
            shell.createComponent(ShellCacheSupport::class) { init(cache) }
            shell.createComponent(UniformStraightLineMovement::class) { }
            shell.createComponent(TwinsShellCollisionFilter::class) { }
            shell.createComponent(RaycastShell::class) { init(6) }
            shell.createComponent(TwinsShellVisualComponent::class) { init(sfxData.shotAnimation, sfxData.shellLightingAnimation) }
            shell.createComponent(RaycastShellHitCounter::class) { init(1, 1) }
            shell.createComponent(RaycastShellHitDetector::class) { }
            shell.createComponent(TwinsShellHitEffectsComponent::class) { init(this@TwinsShellFactory.sfxData) }
            shell.createComponent(ShellTargetHit::class) { init(impactForce, distanceWeakening) }
            additionalShellConfig?.invoke(shell)
        }
    }

    private fun createShell(m: CreateShellMessage) {
        // The message's barrel index selects which barrel's origin and muzzle position the shell
        // starts from.
        val barrelParams = gunParamsCalculator.getBarrelParams(m.barrelIndex)

        shellsCache.get().apply {
            with(barrelParams) {
                // The shell's range is the weakening distance, and the firing tank's body goes
                // along with the start data.
                send(InitShellMessage.get(
                        m.shellId,
                        barrelOrigin,
                        muzzlePosition,
                        m.direction,
                        twinsCC.speed,
                        distanceWeakening.distance,
                        twinsCC.shellRadius,
                        body))
            }
            // Sent after InitShellMessage, so the shell already has its start data when it joins
            // the battle.
            send(AddToBattleMessage)
        }
    }
}
