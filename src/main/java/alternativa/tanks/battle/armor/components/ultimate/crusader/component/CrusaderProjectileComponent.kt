/*
 * Manages one crusader ultimate projectile through its whole life, from waiting on the owner tank
 * to flight and explosion. Before the create message arrives, each tick fades the mesh in and pins
 * it to the owner's ultimate position, facing the tank's forward axis. After createProjectile,
 * movement is handed to the entity's RaycastShell and the tick only copies its interpolated
 * position. Hits, expiry, explosion and destroyComponent all end in destroyProjectile, which hides
 * the mesh and stops ticking. init must run before initComponent, and createProjectile must run
 * before explode, because each later step reads lateinit fields set by the earlier one.
 */
package alternativa.tanks.battle.armor.components.ultimate.crusader.component

import alternativa.client.type.IGameObject
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Matrix3
import alternativa.math.TWO_PI
import alternativa.math.Vector3
import alternativa.math.random
import alternativa.physics.Body
import alternativa.physics.collision.IRayCollisionFilter
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.queries.TankUltimatePositionQuery
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.tanks.SplashExplosionMessage
import alternativa.tanks.battle.utils.get
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellCollisionFilter
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.messages.ExpireMessage
import alternativa.tanks.entity.send
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateShellCreateMessage
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateShellExplosionMessage
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedPlaneEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import alternativa.tanks.utils.createTextureAnimation
import kotlin.math.acos
import kotlin.math.sqrt
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell.CrusaderUltimateProjectileCC
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.material.paint.TextureResourcesRegistry

/**
 * The class is its own ray filter: considerBody rejects the owner tank's body, so rays that use
 * this filter never report the owner.
 */
class CrusaderProjectileComponent : EntityComponent(), TickFunction, RaycastShellCollisionFilter, IRayCollisionFilter {

    override val tickGroup = TickGroup.EFFECTS
    /**
     * The raycast in checkIfUltimatePointInTank passes this property, so it uses considerBody.
     */
    override val filter = this

    /**
     * Scratch objects in the companion are shared by every instance. Each method overwrites them
     * and reads them back within the same call.
     */
    companion object {
        private val eulerAngles = Vector3()
        private val matrix = Matrix3()
        private val axis = Vector3()
        private val rayHit = RayHit()
        private val direction = Vector3()
        private val checkStartDirection = Vector3()
        private const val EXPLOSION_FIRE_OFFSET_TO_CAMERA = 200f
        private const val EXPLOSION_FIRE_SIZE = 800f
        /**
         * Serves as the reference splash radius for explosionEffectScale and as the maximum
         * downward ray length when looking for ground under a shockwave.
         */
        private const val EXPLOSION_DEFAULT_SIZE = 500f
        private const val SHOCKWAVE_SIZE = 1000f
        /**
         * The mesh alpha rises linearly from 0 to 1 over this many milliseconds after
         * initComponent.
         */
        private const val SHELL_FADE_IN_TIME_MS = 1500
    }

    /**
     * Set to splashRadius divided by 500. A splash radius of 1000 gives 2, which makes the fire
     * sprite 1600 wide.
     */
    private var explosionEffectScale = 1f
    private lateinit var mesh: Mesh
    lateinit var team: BattleTeam
    private lateinit var facilityObject: IGameObject
    private val texturesRegistry: TextureResourcesRegistry
        get() = entity.world.effectsTexturesRegistry
    private lateinit var shellCC: CrusaderUltimateProjectileCC
    private lateinit var splashParams: SplashParams
    private lateinit var owner: BattleEntity
    private lateinit var gameMode: GameMode
    private lateinit var ownerTankPhysicsComponent: TankPhysicsComponent
    private lateinit var raycastShell: RaycastShell
    /**
     * Switches tick between following the owner tank (false) and following the raycast shell
     * (true).
     */
    private var shellStarted = false
    private var shellCreateTimeMs = 0
    private var speed = 0f
    private var shellRadius = 0f
    private lateinit var flameAnimation: TextureAnimation
    private lateinit var shockWaveAnimation: TextureAnimation
    private lateinit var explosionLightAnimation: LightAnimation
    private val splashExplosionMessage = SplashExplosionMessage()
    private val ultimatePositionQuery = TankUltimatePositionQuery()

    /**
     * The splashParams passed here only sets the effect scale. The splashParams field used in the
     * splash message is taken later from the create message.
     */
    fun init(facilityObject: IGameObject, owner: BattleEntity, shellCC: CrusaderUltimateProjectileCC, splashParams: SplashParams, mesh: Mesh) {
        this.owner = owner
        speed = toClientScale(shellCC.speed)
        shellRadius = toClientScale(shellCC.shellRadius)
        this.shellCC = shellCC
        this.mesh = mesh
        this.facilityObject = facilityObject

        explosionEffectScale = splashParams.splashRadius / EXPLOSION_DEFAULT_SIZE

        // The !! operators throw if the CC has no simplified explosion texture, shock-wave texture
        // or lighting entity.
        val explosionEffectTextureCC = shellCC.simplifiedExplosionTexture!!
        val txrExplosionPlaneEffectTexture = shellCC.simplifiedShockWaveTexture!!

        val txrFlameAnimationTexture = texturesRegistry[explosionEffectTextureCC.data]
        val txrShockWaveTexture = texturesRegistry[txrExplosionPlaneEffectTexture.data]

        flameAnimation = createTextureAnimation(txrFlameAnimationTexture, explosionEffectTextureCC)
        shockWaveAnimation = createTextureAnimation(txrShockWaveTexture, txrExplosionPlaneEffectTexture)

        explosionLightAnimation = shellCC.simplifiedLightingSFXEntity!!.let {
            LightAnimation(it["crusader_projectile_explosion"])
        }
    }

    /**
     * Hides the mesh until the first tick and records the game time that the fade-in is measured
     * from. It reads owner and mesh, so init must have run first.
     */
    override fun initComponent() {
        gameMode = getGameModeEntity(world).getComponent(GameMode::class)
        ownerTankPhysicsComponent = owner.getComponent(TankPhysicsComponent::class)
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(AresUltimateShellCreateMessage::class, 0, false) { createProjectile(it) }
        entity.on(AresUltimateShellExplosionMessage::class, 0, false) { explode(it) }
        entity.on(ExpireMessage::class, 0, false) { destroyProjectile() }
        entity.on(StaticHitMessage::class, 0, false) { destroyProjectile() }
        // The projectile stops rendering, then the owner is told which tank was hit and where.
        entity.on(TankHitMessage::class, 0, false) {
            destroyProjectile()
            val crusaderTankHitMessage = CrusaderTankHitMessage(facilityObject, it.targetEntity, it.hitPosition)
            owner.send(crusaderTankHitMessage)
        }
        mesh.visible = false
        shellCreateTimeMs = world.gameTime
        world.addTickFunction(this)
    }

    /**
     * Making the mesh visible on every tick undoes the hiding done in initComponent. After
     * destroyProjectile removes the tick, nothing shows the mesh again.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        mesh.visible = true

        if (shellStarted) {
            mesh.alpha = 1.0f
            val position = raycastShell.interpolatedPosition
            mesh.position.init(position)
        } else {
            // For example, 750 ms after creation gives an alpha of 0.5. From 1500 ms on, the value
            // is clamped to 1.
            val lerp = (time - shellCreateTimeMs) / SHELL_FADE_IN_TIME_MS.toFloat()
            mesh.alpha = lerp.coerceAtMost(1.0f)
            val ultimatePosition = ultimatePositionQuery.send(owner).position
            // Before launch, direction holds the tank's forward axis so that setShellRotation
            // points the mesh the way the tank faces.
            ownerTankPhysicsComponent.interpolatedMatrix.getForward(direction)
            mesh.position.init(ultimatePosition)
            setShellRotation()
        }
    }

    //Point inside tank body to tank body center
    private fun checkIfUltimatePointInTank(startPosition: Vector3): BattleEntity? {
        // The ray starts at the centre of the owner's AABB and runs toward startPosition. The
        // owner's own body is skipped through the filter, so any other body found there belongs to
        // an obstacle or another tank.
        val bodyAABB = ownerTankPhysicsComponent.body.aabb
        val tankBodyCenter = bodyAABB.center
        checkStartDirection.x = (startPosition.x - tankBodyCenter.x)
        checkStartDirection.y = (startPosition.y - tankBodyCenter.y)
        checkStartDirection.z = (startPosition.z - tankBodyCenter.z)
        rayHit.clear()
        world.scene.raycast(tankBodyCenter, checkStartDirection, 1f, 8, rayHit, filter)
        return rayHit.shape.body.data as BattleEntity?
    }

    /**
     * Returning false for the owner's body keeps the tank from blocking its own projectile.
     */
    override fun considerBody(body: Body): Boolean {
        return body != ownerTankPhysicsComponent.body
    }

    /**
     * Sets team and splashParams, which explode needs, and switches tick into follow-shell mode.
     */
    private fun createProjectile(m: AresUltimateShellCreateMessage) {
        shellStarted = true
        team = m.team
        splashParams = m.splashParams
        val hitEntity = checkIfUltimatePointInTank(m.initPos)
        // A null result means the launch point was reached without hitting another body, so a real
        // shell is fired. Otherwise the hit is reported at once and nothing flies.
        if (hitEntity == null) {
            // Normalises the direction from initPos to explodePos. For example, from (0,0,0) to
            // (300,400,0) the length is 500 and the direction becomes (0.6,0.8,0). If the two
            // points coincide, the direction falls back to (1,0,0).
            direction.x = m.explodePos.x - m.initPos.x
            direction.y = m.explodePos.y - m.initPos.y
            direction.z = m.explodePos.z - m.initPos.z
            val lengthSqr = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
            if (lengthSqr == 0f) {
                direction.x = 1f
            } else {
                val invLength = 1 / sqrt(lengthSqr)
                direction.x *= invLength
                direction.y *= invLength
                direction.z *= invLength
            }
            mesh.position.init(m.initPos)
            setShellRotation()
            // The shell's travel distance is the distance from initPos to explodePos, and the
            // owner's body is passed along with it.
            entity.send(InitShellMessage(0, m.initPos, m.initPos, direction, speed, m.explodePos.distance(m.initPos), shellRadius, ownerTankPhysicsComponent.body))
            entity.send(AddToBattleMessage)
        } else {
            destroyProjectile()
            owner.send(CrusaderTankHitMessage(facilityObject, hitEntity, m.initPos))
        }
    }

    /**
     * The splash message goes to the owner and to every tank not on this projectile's team, so the
     * owner's teammates are skipped. Visual effects and a sound at the server's position follow,
     * and then the projectile is removed.
     */
    private fun explode(m: AresUltimateShellExplosionMessage) {
        val world = entity.world
        initSplashExplosionMessage(m.position)
        gameMode.tanksOnField.tanks.forEach {
            val team = it.getTeam()
            // The local team shadows the field, so the field is reached through the qualified
            // this.
            if (it == owner || !team.isSameTeam(this@CrusaderProjectileComponent.team)) {
                it.send(splashExplosionMessage)
            }
        }
        val explosionEffectCC = shellCC
        createExplosionShockWave(m.position)
        createExplosionFire(m.position)
        createExplosionLighting(m.position)

        //Sound here
        world.audio.createSound3D(explosionEffectCC.explosionSound.audioData)
            .apply {
                setPosition(m.position)
                volume = 2.5f
                play()
            }
        destroyProjectile()
    }

    /**
     * Reached from the expire, static-hit, tank-hit and explosion handlers, from the
     * blocked-launch case in createProjectile, and from destroyComponent.
     */
    private fun destroyProjectile() {
        mesh.visible = false
        world.removeTickFunction(this)
    }

    override fun destroyComponent() {
        destroyProjectile()
    }

    private fun initSplashExplosionMessage(serverExplodePosition: Vector3) {
        // A single message instance is reused and refilled for each explosion, always with an
        // impact coefficient of 1.
        splashExplosionMessage.apply {
            explosionPosition.init(serverExplodePosition)
            splashParams = this@CrusaderProjectileComponent.splashParams
            impactCoeff = 1f
        }
    }

    private fun createExplosionShockWave(position: Vector3) {
        rayHit.clear()
        // A shockwave is drawn only if static geometry lies within 500 units below the explosion.
        // It is placed 10 units above the hit point.
        if (world.collisionDetector.raycastStatic(position, Vector3.DOWN, EXPLOSION_DEFAULT_SIZE, 255, rayHit)) {
            rayHit.position.z += 10f
            var size = SHOCKWAVE_SIZE
            // Up to a distance of 200 the size stays at 1000. Beyond that it shrinks linearly: at
            // t = 350 it is 1000 × 150/300 = 500, and it approaches 0 as t nears 500.
            if (rayHit.t > EXPLOSION_FIRE_OFFSET_TO_CAMERA) {
                size = SHOCKWAVE_SIZE * ((EXPLOSION_DEFAULT_SIZE - rayHit.t) / (EXPLOSION_DEFAULT_SIZE - EXPLOSION_FIRE_OFFSET_TO_CAMERA))
            }

            val rotationMatrix = matrix
            val normal = rayHit.normal

            // The rotation turns the plane's Z axis onto the ground normal. The axis is Z × normal
            // = (-ny, nx, 0) and the angle is acos(nz). On flat ground the axis is zero and falls
            // back to X with an angle of 0, which means no rotation.
            var angle = acos(normal.z)
            axis.init(-normal.y, normal.x, 0f)
            val lengthSqr = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            if (lengthSqr == 0f) {
                axis.x = 1f
            } else {
                val invLength = 1 / sqrt(lengthSqr)
                axis.x *= invLength
                axis.y *= invLength
                axis.z *= invLength
            }
            rotationMatrix.init(axis, angle)
            rotationMatrix.getEulerAngles(eulerAngles)

            val graphicEffect = world.objectPool.getObject(AnimatedPlaneEffect::class)
            // The variable angle is reused here to hold the plane's final size, not an angle.
            angle = size * explosionEffectScale
            graphicEffect.init(angle, rayHit.position, eulerAngles, shockWaveAnimation, 1f)
            world.addGraphicEffect(graphicEffect)
        }
    }

    /**
     * The fire sprite is 800 × explosionEffectScale on each side, gets a random roll angle up to
     * TWO_PI, and receives EXPLOSION_FIRE_OFFSET_TO_CAMERA through its position provider.
     */
    private fun createExplosionFire(position: Vector3) {
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        positionProvider.init(position, EXPLOSION_FIRE_OFFSET_TO_CAMERA)
        val graphicEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        val size = EXPLOSION_FIRE_SIZE * explosionEffectScale
        graphicEffect.init(size, size, flameAnimation, positionProvider, random(TWO_PI))
        world.addGraphicEffect(graphicEffect)
    }

    private fun createExplosionLighting(position: Vector3) {
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        val animatedLightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        // The light uses an offset of zero, so it sits exactly at the explosion position.
        positionProvider.init(position, 0f)
        animatedLightEffect.init(positionProvider, explosionLightAnimation)
        world.addGraphicEffect(animatedLightEffect)
    }

    /**
     * Rotates the mesh so its local Z axis points along direction, using axis = Z × direction and
     * angle = acos(dot). For direction (1,0,0) this gives the axis (0,1,0) and an angle of π/2.
     */
    private fun setShellRotation() {
        val localUpAxis = Vector3.Z_AXIS
        axis.x = localUpAxis.y * direction.z - localUpAxis.z * direction.y
        axis.y = localUpAxis.z * direction.x - localUpAxis.x * direction.z
        axis.z = localUpAxis.x * direction.y - localUpAxis.y * direction.x
        val dot = localUpAxis.x * direction.x + localUpAxis.y * direction.y + localUpAxis.z * direction.z
        // Clamping the dot product keeps rounding just past ±1 from making acos return NaN.
        val angle = acos(dot.coerceIn(-1f, 1f))
        // For angles up to 0.001 radians, the mesh keeps zero Euler angles. Straight down gives a
        // zero axis with an angle of π, so it falls back to a half turn about X.
        if (angle > 0.001) {
            val lengthSqr = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            if (lengthSqr == 0f) {
                axis.x = 1f
            } else {
                val invLength = 1 / sqrt(lengthSqr)
                axis.x *= invLength
                axis.y *= invLength
                axis.z *= invLength
            }
            matrix.init(axis, angle)
            matrix.getEulerAngles(eulerAngles)
        } else {
            eulerAngles.init()
        }
        mesh.setRotation(eulerAngles)
    }
}
