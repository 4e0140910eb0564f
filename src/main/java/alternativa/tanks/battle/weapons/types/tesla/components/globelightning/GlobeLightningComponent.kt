/*
 * Moves a tesla globe-lightning projectile along a polyline trajectory and handles its explosion.
 * init stores the parameters. initComponent registers message handlers and adds the hidden sprite
 * and the tick function. A GlobeLightningShotMessage then builds segments tagged with distances,
 * and createGlobe spawns the trigger body, check zone, shell and sounds and enables ticking. Each
 * tick recomputes the position from game time plus timePassed and copies it into globePosition,
 * the sprite, the body and a CheckZoneMovedMessage sent to the game mode. A
 * GlobeLightningExplodeMessage stops ticking and sends a splash explosion to the owner and to
 * non-allied tanks.
 */
package alternativa.tanks.battle.weapons.types.tesla.components.globelightning

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.primitives.CollisionSphere
import alternativa.physics.modifiers.DefaultPhysicsModifier
import alternativa.resources.audio.AudioData
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.tanks.SplashExplosionMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.GlobeLightningExplodeMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.GlobeLightningShotMessage
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.facilities.AddCheckZoneMessage
import alternativa.tanks.models.battle.facilities.CheckZoneMovedMessage
import alternativa.tanks.models.weapon.splash.SplashParams
import alternativa.tanks.sfx.MobileSound3DEffect
import kotlin.math.sqrt

class GlobeLightningComponent : EntityComponent(), TickFunction {
    private lateinit var facilityObject: IGameObject
    private lateinit var owner: BattleEntity
    private lateinit var splashParams: SplashParams
    private lateinit var sfxData: TeslaEffectParams
    /**
     * Trigger-sphere body created in createGlobe; it stays null until the shot message arrives,
     * and destroyComponent removes it from the scene only if it is set.
     */
    var body: Body? = null
        private set
    /**
     * Units per second; updatePosition multiplies it by elapsed milliseconds and by 0.001.
     */
    private var speed: Float = 0f
    private var checkRadius: Float = 0f

    lateinit var trajectorySegments: List<TrajectorySegment>
    /**
     * Non-null only between createGlobe and destroyComponent, and tick returns early while it is
     * null. It is the same Vector3 instance that the check zone's supplier returns, so tick's
     * in-place update also moves the zone and the flight sound.
     */
    var globePosition: Vector3? = null

    lateinit var gameMode: GameMode

    private val position: Vector3 = Vector3(0f, 0f, 0f)
    /**
     * Index of the segment currently being flown; it only moves forward and is reset to 0 when new
     * segments are built.
     */
    private var segmentIndex: Int = 0

    private lateinit var checkZoneMovedMessage: CheckZoneMovedMessage

    /**
     * When init passes false, createGlobe skips the shot sound.
     */
    private var justCreated = true

    private val projectileSprite: AnimatedSprite3D = AnimatedSprite3D(SPRITE_SIZE, SPRITE_SIZE)
    /**
     * Milliseconds already elapsed before the local flight began; adding them to the local clock
     * starts the globe partway along its path.
     */
    private var timePassed: Int = 0
    private var startTime: Int = 0
    /**
     * The position callback keeps the looping flight sound at globePosition; once destroyComponent
     * nulls it, the sound's position is left unchanged.
     */
    private val flightSoundEffect: MobileSound3DEffect = MobileSound3DEffect { pos: Vector3 ->
        val vector = this@GlobeLightningComponent.globePosition
        if (vector != null) {
            pos.init(vector)
        }
    }
    override var tickEnabled: Boolean = false
    /**
     * Reused for every explosion; initSplashExplosionMessage overwrites its fields before each
     * send.
     */
    private val splashExplosionMessage = SplashExplosionMessage()

    override val tickGroup: TickGroup
        get() = TickGroup.EFFECTS

    /**
     * Must run before a GlobeLightningShotMessage arrives, since createGlobe and the handlers read
     * the lateinit fields set here.
     */
    fun init(facilityObject: IGameObject, owner: BattleEntity, sfx: TeslaEffectParams, splashParams: SplashParams, speed: Float, checkRadius: Float, timePassed: Int, justCreated: Boolean) {
        this.facilityObject = facilityObject
        this.owner = owner
        this.sfxData = sfx
        this.splashParams = splashParams
        this.speed = speed
        this.checkRadius = checkRadius
        this.timePassed = timePassed
        this.justCreated = justCreated
        projectileSprite.looped = true
        projectileSprite.setAnimationData(sfxData.projectileResource)
    }

    override fun initComponent() {
        gameMode = world.getBaseGameMode()
        entity.on(GlobeLightningExplodeMessage::class, 0, false, ::explode)
        // Segments must be built before createGlobe, which reads the first and last segment.
        entity.on(GlobeLightningShotMessage::class, 0, false) { m ->
            trajectorySegments = getSegments(m.positions)
            createGlobe()
            projectileSprite.visible = true
        }
        entity.on(GetGlobeObjectId::class, 0, false) {
            it.objectId = facilityObject.id
        }
        // Answers with the last computed position, which stays at the origin until the first tick.
        entity.on(GetPosition::class, 0, false) {
            it.position.init(position)
        }
        world.addObject(projectileSprite)
        // The sprite stays hidden until the shot arrives; the tick function is registered now but
        // does nothing while globePosition is null.
        projectileSprite.visible = false
        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        globePosition = null
        flightSoundEffect.kill()
        world.removeObject(projectileSprite)
        body?.let {
            world.scene.removeBody(it)
        }
        world.removeTickFunction(this)
    }

    /**
     * Turns consecutive points into segments tagged with cumulative distances. Example: points
     * (0,0,0), (3,4,0), (3,4,10) give segments spanning 0..5 and 5..15, with directions
     * (0.6,0.8,0) and (0,0,1). Fewer than two points give an empty list, on which first() in
     * createGlobe throws NoSuchElementException.
     */
    private fun getSegments(positions: List<Vector3>): List<TrajectorySegment> {
        segmentIndex = 0
        val result = mutableListOf<TrajectorySegment>()
        val size = positions.size
        var distanceOnStart = 0f
        for (i in 1 until size) {
            val start = positions[i - 1]
            val end = positions[i]
            val distanceOnEnd = distanceOnStart + end.distance(start)
            val direction = Vector3(end.x - start.x, end.y - start.y, end.z - start.z)
            //normalize
            val lengthSquared = direction.x * direction.x + direction.y * direction.y + direction.z * direction.z
            // A repeated point gets direction +X to avoid dividing by zero; its start and end
            // distances are equal, so updateSegmentIndex never selects it.
            if (lengthSquared == 0f) {
                direction.x = 1f
            } else {
                val invLength = 1f / sqrt(lengthSquared.toDouble()).toFloat()
                direction.x *= invLength
                direction.y *= invLength
                direction.z *= invLength
            }
            result.add(TrajectorySegment(start, end, direction, distanceOnStart, distanceOnEnd))
            distanceOnStart = distanceOnEnd
        }
        return result
    }

    private fun updatePosition() {
        // Elapsed milliseconds times speed divided by 1000. Example: 500 ms locally plus
        // timePassed 250 at speed 2000 gives 1500 units.
        val flightDistance = (world.gameTime - startTime + timePassed) * speed * 0.001f
        updateSegmentIndex(flightDistance)
        val currentSegment = trajectorySegments[segmentIndex]
        // Beyond every segment's end, the index is left unchanged and the globe clamps at that
        // segment's end point.
        if (flightDistance < currentSegment.distanceOnEnd) {
            position.init(currentSegment.startPosition)
            val dir = currentSegment.direction
            // The direction has unit length, so this offset is the distance along the segment.
            val d = flightDistance - currentSegment.distanceOnStart
            position.x += dir.x * d
            position.y += dir.y * d
            position.z += dir.z * d
        } else {
            position.init(currentSegment.endPosition)
        }
    }

    /**
     * Scans forward from the current index for the first segment ending beyond flightDistance; if
     * no segment does, the index stays as it was. Because the scan never moves backward, the
     * flight distance must not decrease between calls.
     */
    private fun updateSegmentIndex(flightDistance: Float) {
        val len = trajectorySegments.size
        for (i in segmentIndex until len) {
            if (trajectorySegments[i].distanceOnEnd > flightDistance) {
                segmentIndex = i
                break
            }
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Returns early until createGlobe has run, and again after destroyComponent has cleared
        // the position.
        val pos = globePosition ?: return
        updatePosition()
        // Updating in place moves the check zone and the flight sound too, since both read this
        // same vector.
        pos.init(position)
        projectileSprite.update(deltaMillis / 1000f)
        projectileSprite.setPosition(position)
        body?.let {
            it.state.position.init(position)
            it.calcDerivedData()
        }
        // The stored message is invoked with the new position, and the result is sent to the game
        // mode entity on every tick.
        val message = checkZoneMovedMessage(position)
        message.send(gameMode.entity)
    }

    private fun createGlobe() {
        val seg = trajectorySegments.first()
        // Holds a copy of the start point. It becomes globePosition and is what the check zone
        // supplier returns, so all three share one vector.
        val velocity = Vector3().init(seg.startPosition)
        globePosition = velocity
        projectileSprite.position.init(seg.startPosition)
        checkZoneMovedMessage = CheckZoneMovedMessage(facilityObject).apply {
            position.init(seg.startPosition)
            prevPosition.init(seg.startPosition)
        }
        gameMode.entity.send(AddCheckZoneMessage(facilityObject, checkRadius, false, { velocity }, false))

        // The shell starts at the first point along the first direction, takes the total path
        // length from the last segment's distanceOnEnd, and is given the owner tank's body.
        val initShellMessage = InitShellMessage(
                0,
                seg.startPosition,
                seg.startPosition,
                seg.direction,
                speed,
                trajectorySegments.last().distanceOnEnd,
                2f,
                owner.getComponent(TankPhysicsComponent::class).body
        )
        entity.send(initShellMessage)
        entity.send(AddToBattleMessage)

        val size = Vector3(GLOBE_BODY_SIZE, GLOBE_BODY_SIZE, GLOBE_BODY_SIZE)
        // Mass 1 with a cubic size of GLOBE_BODY_SIZE; the sphere radius is half of that, 200.
        val body = Body(1f, size, DefaultPhysicsModifier())
        this.body = body
        body.apply {
            addCollisionShape(CollisionSphere(GLOBE_BODY_SIZE / 2f).apply {
                collisionMask = 256
                collisionGroup = 257
                isTrigger = true
            })
            state.velocity.init(Vector3.ZERO)
            state.position.init(seg.startPosition)
            // Links the body back to this entity.
            data = entity
        }
        world.scene.addBody(body)

        // startTime anchors the elapsed time in updatePosition; ticking starts only now that the
        // segments and globePosition exist.
        startTime = world.gameTime
        tickEnabled = true
        // The shot sound plays only for a freshly fired globe, not for one created with
        // justCreated false.
        if (justCreated) {
            createSoundEffect(sfxData.globeLightningShotSound.audioData, velocity)
        }

        val flightSound = world.audio.createSound3D(sfxData.flightSound.audioData)
        flightSoundEffect.activate(flightSound, world)
        flightSound.play(isLooping = true)
        projectileSprite.visible = true

    }

    private fun createSoundEffect(audioData: AudioData, position: Vector3) {
        val sound = world.audio.createSound3D(audioData)
        sound.setPosition(position)
        sound.play()
    }

    internal fun explode(m: GlobeLightningExplodeMessage) {
        // Stops movement first; the sprite and body remain until destroyComponent.
        tickEnabled = false
        initSplashExplosionMessage(m.position)
        // The owner always receives the splash; other tanks receive it only if they are not on the
        // owner's team.
        gameMode.tanksOnField.tanks
                .filter {
                    it == owner || !isAlly(it)
                }.forEach {
                    it.send(splashExplosionMessage)
                }

        showExplosionEffect(m.position)
        flightSoundEffect.kill()
        createSoundEffect(sfxData.explosionSound.audioData, m.position)
    }

    private fun isAlly(tank: BattleEntity): Boolean = getTeam(tank).isSameTeam(getTeam(owner))

    private fun initSplashExplosionMessage(serverExplodePosition: Vector3) {
        splashExplosionMessage.run {
            explosionPosition.init(serverExplodePosition)
            splashParams = this@GlobeLightningComponent.splashParams
            // Full impact at the position carried by the message, not at the locally computed
            // position.
            impactCoeff = 1f
        }
    }

    private fun showExplosionEffect(position: Vector3) {
    }

    companion object {
        /**
         * Edge length of the body's box and diameter of its trigger sphere.
         */
        const val GLOBE_BODY_SIZE = 400f
        const val GLOBE_SIZE = 2f
        const val EXPLOSION_EFFECT_RADIUS = 80f
        const val SPRITE_SIZE = 375f
    }

}
