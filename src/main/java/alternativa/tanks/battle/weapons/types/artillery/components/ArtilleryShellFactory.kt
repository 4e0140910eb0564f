/*
 * Builds artillery shells for a tank entity and launches one each time a
 * CreateArtilleryShellMessage arrives. Shells come from one of two caches, one for critical shots
 * and one for normal shots. A new cached shell gets physics, collision, visual, hit and effect
 * components, and then any extra configuration. init must run before initComponent, because
 * initComponent reads shellData to build both materials. Shell creation reads those materials, so
 * it must not run before initComponent has set them.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.WeaponCriticalHitPrepared
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.ShellCacheSupport
import alternativa.tanks.battle.weapons.raycastshell.ShellTargetHit
import alternativa.tanks.battle.weapons.raycastshell.messages.ConfigureSmoke
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.CreateArtilleryShellMessage
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.rocketlauncher.ReconfigureWeaponMessage
import alternativa.tanks.utils.Cache
import alternativa.tanks.utils.CacheImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import tanks.material.paint.texture.SingleTextureMaterial

class ArtilleryShellFactory : EntityComponent() {
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var body: Body
    private lateinit var shellMaterialSimple: SingleTextureMaterial
    private lateinit var shellMaterialCritical: SingleTextureMaterial
    /**
     * Set by WeaponCriticalHitPrepared; it picks which cache supplies the next shell, and it stays
     * set until another such message changes it.
     */
    private var preparedCritical: Boolean = false
    /**
     * Cleared when the weapon is reconfigured in buffed mode; each launched shell receives this
     * value through ConfigureSmoke.
     */
    private var createSmoke: Boolean = true

    /**
     * Each cache passes itself to its factory lambda, which hands it to ShellCacheSupport on the
     * new shell.
     */
    val shellCacheCritical: Cache<BattleEntity> = CacheImpl { createNewShellForCache(it, true) }
    val shellCache: Cache<BattleEntity> = CacheImpl { createNewShellForCache(it, false) }
    lateinit var shellData: ArtilleryShellData
    lateinit var artillerySfxData: ArtillerySfxData
    lateinit var artilleryCC: ArtilleryCC
    var impactForce: Float = 0.0f
    var additionalShellConfig: ((BattleEntity) -> Unit)? = null

    fun init(impactForce: Float, artilleryCC: ArtilleryCC, artillerySfxData: ArtillerySfxData, shellData: ArtilleryShellData,
             additionalShellConfig: ((BattleEntity) -> Unit)? = null) {
        this.impactForce = impactForce
        this.artilleryCC = artilleryCC
        this.artillerySfxData = artillerySfxData
        this.shellData = shellData
        this.additionalShellConfig = additionalShellConfig
    }

    /**
     * Shell gravity is artilleryCC.shellGravityCoef times the scene gravity. additionalShellConfig
     * is invoked after all the standard components have been created.
     */
    private fun createNewShellForCache(cache: Cache<BattleEntity>, forCritical: Boolean) : BattleEntity = world.createEntity { shell ->
        val mesh = shellData.getMesh(forCritical)
        val material = if (forCritical) shellMaterialCritical else shellMaterialSimple
        shell.createComponent<ShellCacheSupport> { init(cache) }
        shell.createComponent<ArtilleryShell> { init(artilleryCC.shellGravityCoef * world.scene.gravity) }
        shell.createComponent<ArtilleryShellCollisionFilter> { init(500) }
        shell.createComponent<RaycastShell> { init(6) }
        shell.createComponent<ArtilleryShellVisual> { init(mesh, material) }
        shell.createComponent<ShellTargetHit> { init(this@ArtilleryShellFactory.impactForce) }
        shell.createComponent<ArtilleryShellExplosionEffects> { init(artillerySfxData.explosion, artillerySfxData.hitLightAnimation,
                artillerySfxData.explosionSound, artillerySfxData.explosionMarkMaterial) }
        shell.createComponent<ArtilleryShellTrailEffect> { init(artillerySfxData.trail) }
        additionalShellConfig?.invoke(shell)
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent()
        body = entity.getComponent<TankPhysicsComponent>().body

        // These handlers only update state or react; the smoke and critical flags affect shells
        // created after the flag messages arrive.
        entity.on(CreateArtilleryShellMessage::class, 0, false) { createShell(it) }
        entity.on(ReconfigureWeaponMessage::class, 0, false) { createSmoke = !it.buffedMode }
        entity.on(WeaponCriticalHitPrepared::class, 0, false) { preparedCritical = it.value }

        shellMaterialSimple = SingleTextureMaterial(shellData.getTexture(false))
        shellMaterialCritical = SingleTextureMaterial(shellData.getTexture(true))
    }

    private fun createShell(m: CreateArtilleryShellMessage) {
        val params = gunParamsCalculator.getBarrelParams()
        val shellEntity = (if (preparedCritical) shellCacheCritical else shellCache).get()
        // A null muzzle or direction in the message falls back to the current barrel parameters;
        // the shell's range is given as Float.MAX_VALUE.
        val initShellMessage = InitShellMessage.get(m.shellId, params.barrelOrigin, m.muzzle
                ?: params.muzzlePosition, m.direction ?: params.direction, getInitialShellSpeed(m.shotPower),
                Float.MAX_VALUE,
                artilleryCC.shellRadius,
                body)
        // Smoke configuration and initialization are sent before AddToBattleMessage, so the shell
        // is fully set up when it enters the battle.
        shellEntity.send(ConfigureSmoke(createSmoke))
        shellEntity.send(initShellMessage)
        shellEntity.send(AddToBattleMessage)
    }

    // Shot power is quantized into speedsCount steps between the min and max shell speed.
    private fun getInitialShellSpeed(shotPower: Float): Float {
        val minShellSpeed = artilleryCC.minShellSpeed
        val maxShellSpeed = artilleryCC.maxShellSpeed
        val speedsCount = artilleryCC.speedsCount.toFloat()
        // Truncation rounds shot power down to a step. For example, with min 10, max 30,
        // speedsCount 4 and shotPower 0.6: 0.6*4 = 2.4, which truncates to 2; 2/4 = 0.5; so the
        // speed is 10 + 20*0.5 = 20. A shotPower of 1 gives the max speed, and 0 gives the min.
        return minShellSpeed + (maxShellSpeed - minShellSpeed) * ((shotPower * speedsCount).toInt() / speedsCount)
    }

}
