/*
 * Runs the client-side visuals for Ares ultimate shells, each keyed by the facility object named
 * in its messages. A create message spawns a looping sprite and registers a check zone that
 * follows it. Each tick then moves the sprite along its stored heading and updates the lightning
 * links to tanks that effect messages attached. An explosion message sends a splash message to the
 * owner and to tanks on other teams, spawns shockwave, fire, light and sound, and then tears the
 * projectile down. A dispel message tears it down with no effects, and init must run before any
 * message arrives because the handlers read the lateinit animations, lightning SFX and shell
 * config it sets.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.component

import alternativa.client.type.IGameObject
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.armor.components.ultimate.ares.AresLightning
import alternativa.tanks.battle.armor.components.ultimate.ares.LightningSFX
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.queries.team
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.tanks.SplashExplosionMessage
import alternativa.tanks.battle.utils.get
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.facilities.AddCheckZoneMessage
import alternativa.tanks.models.battle.facilities.RemoveCheckZoneMessage
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateShellCreateMessage
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateShellDispelMessage
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateShellEffectMessage
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateShellExplosionMessage
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedPlaneEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell.AresUltimateProjectileCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.max
import kotlin.math.sqrt

class AresProjectileWorldComponent : EntityComponent(), TickFunction {

    /**
     * The sizes are base values multiplied by explosionEffectScale; the scratch vectors, matrix
     * and ray hit are shared by every instance and rewritten on each shockwave, so nothing may
     * keep them between calls.
     */
    companion object {
        const val EXPLOSION_DEFAULT_SIZE = 500f
        const val EXPLOSION_FIRE_SIZE = 800f
        /**
         * Also serves as the ray distance beyond which the shockwave starts to shrink.
         */
        const val EXPLOSION_FIRE_OFFSET_TO_CAMERA = 200f
        const val PROJECTILE_SIZE = 700f
        const val SHOCKWAVE_SIZE = 1000f

        private val eulerAngles = Vector3()
        private val matrix = Matrix3()
        private val axis = Vector3()
        private val rayHit = RayHit()
    }

    override val tickGroup = TickGroup.EFFECTS

    private lateinit var gameMode: GameMode
    private lateinit var projectileAnimation: TextureAnimation
    private lateinit var flameAnimation: TextureAnimation
    private lateinit var shockWaveAnimation: TextureAnimation
    private lateinit var explosionLightAnimation: LightAnimation
    private lateinit var lightningSFX: LightningSFX
    private lateinit var shellCC: AresUltimateProjectileCC
    /**
     * At most one live projectile per facility object; destroyProjectile removes the entry, after
     * which messages for that object are ignored.
     */
    private val projectiles = hashMapOf<IGameObject, Projectile>()
    private var shellSpeedMs = 0f
    private val texturesRegistry get() = entity.world.effectsTexturesRegistry
    private val splashExplosionMessage = SplashExplosionMessage()
    /**
     * Ratio of splash radius to the 500 default, so a splash radius of 1000 gives 2.0 and a fire
     * sprite of 1600.
     */
    private var explosionEffectScale = 1.0f
    private val stateQuery = GetTankState()

    fun init(shellCC: AresUltimateProjectileCC, splashParams: SplashParams) {
        // Dividing by 1000 gives a per-millisecond step that tick multiplies by deltaMillis.
        shellSpeedMs = toClientScale(shellCC.speed) / 1000f
        this.shellCC = shellCC
        explosionEffectScale = splashParams.splashRadius / EXPLOSION_DEFAULT_SIZE
        // Every simplified resource is required; a missing one throws here through the non-null
        // assertion.
        val projectileResource = shellCC.simplifiedProjectileResource!!
        val explosionTexture = shellCC.simplifiedExplosionTexture!!
        val shockWaveTexture = shellCC.simplifiedShockWaveTexture!!
        val projectileTexture = texturesRegistry[projectileResource.data]
        val flameTexture = texturesRegistry[explosionTexture.data]
        val shockWave = texturesRegistry[shockWaveTexture.data]
        projectileAnimation = createTextureAnimation(projectileTexture, projectileResource)
        flameAnimation = createTextureAnimation(flameTexture, explosionTexture)
        shockWaveAnimation =
                createTextureAnimation(shockWave, shockWaveTexture)
        val lightning = texturesRegistry[shellCC.simplifiedHealHitTexture!!.data, false, true]
        val lightningNegative = texturesRegistry[shellCC.simplifiedDamageHitTexture!!.data, false, true]
        // The explosion light is looked up in the lighting entity under a fixed key.
        val lighting = shellCC.simplifiedLightingSFXEntity!!["ares_projectile_explosion"]
        explosionLightAnimation = LightAnimation(lighting)
        val lightningMaterial =
                SegmentMaterial(lightning)
        val lightningNegativeMaterial = SegmentMaterial(lightningNegative)
        lightningSFX = LightningSFX(
                lightningMaterial,
                lightningNegativeMaterial,
                world.audio.createSound3D(shellCC.healSound.audioData),
                world.audio.createSound3D(shellCC.damageSound.audioData)
        )
    }

    /**
     * Handlers are bound here, so shell messages sent to the entity only reach this component
     * after it is initialized.
     */
    override fun initComponent() {
        gameMode = entity.getComponent(GameMode::class)
        world.addTickFunction(this)
        entity.on(AresUltimateShellCreateMessage::class, 0, false, ::createProjectile)
        entity.on(AresUltimateShellExplosionMessage::class, 0, false, ::explode)
        entity.on(AresUltimateShellDispelMessage::class, 0, false, ::dispel)
        entity.on(AresUltimateShellEffectMessage::class, 0, false, ::applyEffect)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        projectiles.values.forEach { projectile ->
            projectile.direction.setLength(shellSpeedMs * deltaMillis)
            // Sprite animation time is given in seconds, hence the division.
            projectile.effect.update(deltaMillis / 1000f)
            projectile.effect.position.add(projectile.direction)
            projectile.lightnings.entries.forEach {
                val tank = it.key
                val lightning = it.value
                val tankState = stateQuery.send(tank).state
                // A lightning whose tank is no longer ACTIVE, or which has died, is destroyed but
                // stays in the map, so a later effect message can reset it through getOrPut.
                if (lightning.alive && tankState == ClientTankState.ACTIVE) {
                    lightning.update(projectile.effect, deltaMillis)
                } else {
                    lightning.destroy()
                }
            }
        }
    }

    @JvmName("createProjectile")
    private fun createProjectile(m: AresUltimateShellCreateMessage) {
        // Only the direction of this displacement matters, because tick overwrites its length
        // before use.
        val velocity = m.explodePos.clone().subtract(m.initPos)
        val projectileEffect = AnimatedSprite3D(PROJECTILE_SIZE, PROJECTILE_SIZE).apply {
            looped = true
            setPosition(m.initPos)
            setAnimationData(projectileAnimation)
        }
        val projectile = Projectile(projectileEffect, m.owner, m.team, velocity, m.splashParams)
        world.addObject(projectileEffect)
        projectiles[m.facilityObject] = projectile
        // The zone radius is the larger of hit radius and splash damage radius, and the lambda
        // reads the live sprite position so the zone moves with the shell.
        entity.send(
                AddCheckZoneMessage(
                        m.facilityObject,
                        max(shellCC.hitZoneRadius, shellCC.splashParams.splashDamageRadius),
                        false,
                        { projectileEffect.position },
                        false
                ))
    }

    @JvmName("applyEffect")
    private fun applyEffect(m: AresUltimateShellEffectMessage) {
        // Effects for unknown or already removed projectiles are dropped.
        val projectile = projectiles[m.facilityObject] ?: return
        m.tankIdList.forEach { id ->
            gameMode.tanksOnField.getTank(id)?.let { entity ->
                projectile.lightnings.getOrPut(entity) {
                    AresLightning.create(m.type, entity, lightningSFX, world)
                }.reset(projectile.effect)
            }
        }
    }

    @JvmName("dispel")
    private fun dispel(m: AresUltimateShellDispelMessage) {
        val projectile = projectiles[m.facilityObject] ?: return
        destroyProjectile(m.facilityObject, projectile)
    }

    @JvmName("explode")
    private fun explode(m: AresUltimateShellExplosionMessage) {
        val projectile = projectiles[m.facilityObject] ?: return
        val world = entity.world
        // The single shared message is refilled with the server position and an impact coefficient
        // of 1 before it is sent.
        initSplashExplosionMessage(projectile, m.position)
        gameMode.tanksOnField.tanks.forEach { tank ->
            if (tank == projectile.owner || !isSameTeam(tank.team, projectile.team)) {
                tank.send(splashExplosionMessage)
            }
        }
        createExplosionShockWave(m.position, world.collisionDetector)
        createExplosionFire(m.position)
        createExplosionLighting(m.position)
        // A new 3D sound is created for each explosion at the server position, at volume 2.5.
        world.audio.createSound3D(shellCC.explosionSound.audioData).apply {
            setPosition(m.position)
            volume = 2.5f
        }.play()
        // Teardown runs last; the effects above use the message position, not the projectile
        // sprite.
        destroyProjectile(m.facilityObject, projectile)
    }

    /**
     * Removes the sprite, destroys and forgets all its lightnings, drops the map entry and the
     * check zone, so the projectile leaves no trace.
     */
    private fun destroyProjectile(facilityObject: IGameObject, projectile: Projectile) {
        world.removeObject(projectile.effect)
        projectile.lightnings.values.forEach { lightning ->
            lightning.destroy()
        }
        projectile.lightnings.clear()
        projectiles.remove(facilityObject)
        entity.send(RemoveCheckZoneMessage(facilityObject))
    }

    private fun initSplashExplosionMessage(projectile: Projectile, serverExplodePosition: Vector3) {
        splashExplosionMessage.apply {
            explosionPosition.init(serverExplodePosition)
            splashParams = projectile.splashParams
            impactCoeff = 1f
        }
    }

    private fun createExplosionShockWave(position: Vector3, collisionDetector: CollisionDetector) {
        // Casts up to 500 units straight down against static geometry; if no ground lies within
        // that range, no shockwave is drawn.
        if (collisionDetector.raycastStatic(position, Vector3.DOWN, 500f, 255, rayHit)) {
            // Raises the plane slightly above the surface it lies on.
            rayHit.position.z += 10f
            var size = SHOCKWAVE_SIZE
            // Past 200 units the size shrinks linearly to zero at 500: at t = 350 the factor is
            // (500 - 350) / 300 = 0.5.
            if (rayHit.t > EXPLOSION_FIRE_OFFSET_TO_CAMERA) {
                size *= (500f - rayHit.t) / 300f
            }

            val normal = rayHit.normal
            // Angle between the surface normal and straight up, valid when the normal has unit
            // length.
            val rotationAngle = acos(normal.z)

            // Cross product of up with the normal, the axis that turns the flat plane onto the
            // surface.
            axis.init(-normal.y, normal.x, 0f)
            val lengthSqr = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z

            // Normalize the rotation axis, falling back to X when the normal points straight up
            if (lengthSqr == 0f) {
                axis.x = 1f
            } else {
                val invLength = 1 / sqrt(lengthSqr)
                axis.x *= invLength
                axis.y *= invLength
                axis.z *= invLength
            }

            // The axis-angle rotation becomes Euler angles, the form the plane effect accepts.
            matrix.init(axis, rotationAngle)
            matrix.getEulerAngles(eulerAngles)

            // Effect objects come from the world pool rather than being constructed here.
            val explosionEffect = world.objectPool.getObject(AnimatedPlaneEffect::class)
            explosionEffect.init(size * explosionEffectScale, rayHit.position, eulerAngles, shockWaveAnimation, 1f)
            world.addGraphicEffect(explosionEffect)
            // Cleared because rayHit is shared scratch state.
            rayHit.clear()
        }
    }

    private fun createExplosionFire(position: Vector3) {
        val explosionPositionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        // The fire is given the camera offset constant, while the light below uses 0.
        explosionPositionProvider.init(position, EXPLOSION_FIRE_OFFSET_TO_CAMERA)
        val explosionSprite = world.objectPool.getObject(AnimatedSpriteEffect::class)
        val fireSize = EXPLOSION_FIRE_SIZE * explosionEffectScale
        // A random spin up to a full turn varies the look of repeated explosions.
        val randomRotation = random((PI * 2).toFloat())
        explosionSprite.init(fireSize, fireSize, flameAnimation, explosionPositionProvider, randomRotation)
        world.addGraphicEffect(explosionSprite)
    }

    private fun createExplosionLighting(position: Vector3) {
        val explosionPositionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        val lightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        explosionPositionProvider.init(position, 0f)
        lightEffect.init(explosionPositionProvider, explosionLightAnimation)
        world.addGraphicEffect(lightEffect)
    }

    /**
     * Holds one shell's sprite, owner, team, splash params and mutable heading vector, plus its
     * lightnings keyed by tank entity.
     */
    class Projectile(
            val effect: AnimatedSprite3D,
            val owner: BattleEntity?,
            val team: BattleTeam,
            val direction: Vector3,
            val splashParams: SplashParams
    ) {
        val lightnings = hashMapOf<BattleEntity, AresLightning>()
    }
}
