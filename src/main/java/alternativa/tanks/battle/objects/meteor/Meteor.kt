/*
 * Flies a meteor mesh in a straight line from a start point to an end point, spinning it about its
 * flight direction and trailing a looping tail of flame sprites and pooled smoke puffs. init must
 * run first: it builds the mesh copy, the flame sprites and the smoke material, and subscribes
 * spawn to the Spawn message. spawn resets the shared flight state and adds the mesh, the sprites
 * and this tick function to the world. Each tick moves the meteor until the remaining distance is
 * used up, then sends MeteorLanded and fades the flames over FADE_OUT_DURATION. After the fade it
 * removes everything and sends MeteorExpired, so the same component can be spawned again.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.objects.Sprite3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.math.asin
import kotlin.math.max
import kotlin.math.sqrt

class Meteor : EntityComponent(), TickFunction {
    var smokeTime = 0f
    var speed = 0f
    var lifeTime = 0f
    var fadingOut = false
    var fadeStartTime = 0f
    var arrivingSoundTimeLabel = 0f
    var arrivingSoundPlayTime = 0f
    /**
     * Distance still left to the end point. Each flight tick reduces it, and the meteor lands on
     * the step that reaches it.
     */
    var distanceLeft = 0f
    var rotationSpeed = 0f
    var flameOffset = 0f
    lateinit var mesh: Mesh
    lateinit var smokeMaterial: SpriteMaterial
    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS

    /**
     * All sprites share one additive material made in createFlames, and each is offset in time so
     * they take turns through the flame loop.
     */
    val tailFlameSprites = ArrayList<Sprite3D>()
    val flightDirection = Vector3()
    val position = Vector3()
    val rotationAxis = Vector3()
    val rotation = Quaternion()
    lateinit var arrivingSoundData: AudioData
    var arrivingSound: Sound3D? = null

    fun init(referenceMesh: Mesh, texture: GLTexture, flameTexture: GLTexture, smokeTexture: GLTexture, arrivingSoundTimeLabel: Float, arrivingSoundData: AudioData, rotationSpeed: Float, flameOffset: Float) {
        // The reference mesh is cloned so that this meteor holds its own position, rotation and
        // material.
        mesh = referenceMesh.clone() as Mesh
        mesh.setMaterial(SingleTextureMaterial(texture))

        createFlames(flameTexture)
        smokeMaterial = SpriteMaterial(smokeTexture)
        this.arrivingSoundTimeLabel = arrivingSoundTimeLabel
        this.arrivingSoundData = arrivingSoundData
        this.rotationSpeed = rotationSpeed
        this.flameOffset = flameOffset;

        entity.on(Spawn::class, 0, false, ::spawn)
    }

    private fun createFlames(flameTexture: GLTexture) {
        val material = SpriteMaterial(flameTexture)
        for (i in 0 until FLAMES_COUNT) {
            val sprite = Sprite3D(FLAME_SPRITE_SIZE, FLAME_SPRITE_SIZE, material)
            sprite.blendMode = BlendMode.ADD
            tailFlameSprites.add(sprite)
        }
    }

    private fun spawn(message: Spawn) {
        lifeTime = 0f
        smokeTime = 0f
        fadeStartTime = 0f
        fadingOut = false

        // position is the meteor's running location; the end point is kept only as a direction and
        // a distance.
        position.init(message.startPosition)
        flightDirection.x = message.endPosition.x - message.startPosition.x
        flightDirection.y = message.endPosition.y - message.startPosition.y
        flightDirection.z = message.endPosition.z - message.startPosition.z
        distanceLeft = flightDirection.length()

        // normalize direction
        val sqrLength = flightDirection.x * flightDirection.x + flightDirection.y * flightDirection.y + flightDirection.z * flightDirection.z
        // Start equal to end gives zero length, so y and z are already zero and the direction
        // becomes the unit X axis; distanceLeft is then 0, so the meteor lands on its first tick.
        if (sqrLength == 0f) {
            flightDirection.x = 1f
        } else {
            val k = 1f / sqrt(sqrLength)
            flightDirection.x *= k
            flightDirection.y *= k
            flightDirection.z *= k
        }
        speed = message.speed
        // Seconds of flight after which the arriving sound is due, floored at zero: for example
        // 1000 units at speed 500 with a label of 0.5 gives 2 - 0.5 = 1.5.
        arrivingSoundPlayTime = max(distanceLeft / speed - arrivingSoundTimeLabel, 0f)

        mesh.setPosition(message.startPosition)
        // This only fills rotation; the mesh receives it on the first tick through
        // rotateAroundFlightDirection.
        calculateInitialRotation(flightDirection)

        world.addObject(mesh)
        tailFlameSprites.forEach { world.addObject(it) }
        // Registering the tick function starts the per-frame flight; removeFromScene undoes these
        // three additions.
        world.addTickFunction(this)
    }

    private fun calculateInitialRotation(flightDirection: Vector3) {
        // rotation axis = DOWN x flightDirection
        val down = Vector3.DOWN
        // For unit vectors, the length of this cross product is the sine of the angle to DOWN, and
        // asin turns it back into an angle: a direction perpendicular to DOWN gives length 1 and
        // about 1.571 radians.
        rotationAxis.x = down.y * flightDirection.z - down.z * flightDirection.y
        rotationAxis.y = down.z * flightDirection.x - down.x * flightDirection.z
        rotationAxis.z = down.x * flightDirection.y - down.y * flightDirection.x
        val angle = asin(rotationAxis.length())
        // Below 0.01 radians the flight lies almost on DOWN's line and the axis is too short to
        // normalize, so the identity rotation is used instead.
        if (angle < 0.01f) {
            rotation.init()
        } else {
            // normalize axis
            val sqrLength = rotationAxis.x * rotationAxis.x + rotationAxis.y * rotationAxis.y + rotationAxis.z * rotationAxis.z
            if (sqrLength == 0f) {
                rotationAxis.x = 1f
            } else {
                val k = 1f / sqrt(sqrLength)
                rotationAxis.x *= k
                rotationAxis.y *= k
                rotationAxis.z *= k
            }
            rotation.initFromAxisAngle(rotationAxis, angle)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Converting milliseconds to seconds makes speed units per second and lifeTime seconds.
        val dt = deltaMillis * 0.001f
        lifeTime += dt
        val distance = speed * dt

        if (fadingOut) {
            // Once FADE_OUT_DURATION has passed since landing, the meteor leaves the scene before
            // MeteorExpired is sent, so handlers get an already detached entity; the return skips
            // that tick's flame update.
            if (lifeTime > (fadeStartTime + FADE_OUT_DURATION)) {
                removeFromScene()
                entity.send(MeteorExpired)
                return
            }
        } else {
            // A step that would pass the end point is clamped to exactly distanceLeft, and from
            // then on the position, mesh and smoke stop updating.
            if (distance >= distanceLeft) {
                fadingOut = true
                fadeStartTime = lifeTime
                position.x += flightDirection.x * distanceLeft
                position.y += flightDirection.y * distanceLeft
                position.z += flightDirection.z * distanceLeft
                // The message holds this component's own position vector, which the next spawn
                // overwrites.
                entity.send(MeteorLanded(position))
            } else {
                distanceLeft -= distance
                position.x += flightDirection.x * distance
                position.y += flightDirection.y * distance
                position.z += flightDirection.z * distance
            }
            updateMesh(dt)

            // A puff is emitted on the first tick where smokeTime exceeds 0.03 s, and that tick
            // resets it instead of adding dt. At 60 fps (dt ≈ 0.0167) smokeTime goes 0.0167, then
            // 0.0333, then spawns, giving one puff every third tick.
            if (smokeTime > SMOKE_INTERVAL) {
                smokeTime = 0f
                val smoke = world.objectPool.getObject(MeteorSmoke::class)
                smoke.init(position, flightDirection, smokeMaterial)
                world.addGraphicEffect(smoke)
            } else {
                smokeTime += dt
            }
        }
        // This runs during both flight and fade-out, so the flames keep cycling at the landing
        // point while they fade.
        updateTailFlame()
    }

    private fun updateMesh(dt: Float) {
        mesh.setPosition(position)
        rotateAroundFlightDirection(dt)
    }

    private fun removeFromScene() {
        world.removeTickFunction(this)
        world.removeObject(mesh)
        tailFlameSprites.forEach {
            world.removeObject(it)
        }
        arrivingSound = null
    }

    private fun rotateAroundFlightDirection(dt: Float) {
        val speed = rotationSpeed * dt
        // Turns the accumulated rotation, which starts from the spawn orientation, by
        // rotationSpeed * dt about the flight direction on each flight tick.
        rotation.rotate(flightDirection, speed);
        mesh.setRotation(rotation)
    }

    private fun updateTailFlame() {
        tailFlameSprites.forEachIndexed { index, sprite ->
            val flameOffsetTime = index * FLAME_LOOP / FLAMES_COUNT;
            updateTailFlame(sprite, flameOffsetTime + lifeTime, position, flightDirection)
        }
    }

    /**
     * Example: at loop time 0.4 s the falling progress is (0.4 - 0.083) / 0.717 ≈ 0.44, which
     * gives scale ≈ 0.535, alpha ≈ 0.56 and a distance of about 1490 behind the meteor.
     */
    private fun updateTailFlame(sprite: Sprite3D, tm: Float, meteorPosition: Vector3, meteorDirection: Vector3) {
        val time = tm % FLAME_LOOP

        val fadingCoeff = when {
            // Falls linearly from 1 at landing to 0 after FADE_OUT_DURATION, so 0.25 s into the
            // fade gives 0.5; it is clamped so it never goes negative.
            fadingOut -> (1f - ((lifeTime - fadeStartTime) / FADE_OUT_DURATION)).coerceAtLeast(0f)
            else -> 1f
        }

        var alpha: Float;
        var scale: Float;
        var size: Float;
        if (time <= k1) { //rise
            val progress = time / k1
            scale = s0 + (s1 - s0) * progress
            size = d0 + (d1 - d0) * progress
            alpha = a0 + (a1 - a0) * progress
        } else { //falling
            // k2 equals FLAME_LOOP, so progress runs from 0 just after k1 to 1 as the loop wraps
            // and the sprite restarts at the rise values.
            val progress = (time - k1) / (k2 - k1)
            scale = s1 + (s2 - s1) * progress
            alpha = a1 + (a2 - a1) * progress
            size = d1 + (d2 - d1) * progress
        }

        val pos = sprite.position.init(meteorPosition)
        // The sprite sits size units behind the meteor along the flight direction, moved forward
        // by flameOffset.
        val length = -size + flameOffset
        pos.x += length * meteorDirection.x
        pos.y += length * meteorDirection.y
        pos.z += length * meteorDirection.z
        sprite.scale = scale * fadingCoeff
        sprite.alpha = alpha * fadingCoeff
    }

    companion object {
        /**
         * Together with FLAME_LOOP, this sets the time gap between neighbouring flame sprites.
         */
        const val FLAMES_COUNT = 24
        const val FLAME_SPRITE_SIZE = 512f

        /**
         * Seconds that smokeTime must exceed before the next smoke puff.
         */
        const val SMOKE_INTERVAL = 0.03

        /**
         * Seconds over which flame scale and alpha drop to zero after landing, before the meteor
         * is removed.
         */
        const val FADE_OUT_DURATION = 0.5f

        const val FLAME_LOOP = 0.8f

        // flame alpha at start, phase boundary and end
        const val a0 = 0.6f
        const val a1 = 1.0f
        const val a2 = 0f

        // flame distance behind the meteor at start, phase boundary and end
        const val d0 = 20f
        const val d1 = 300f
        const val d2 = 3000f

        // flame phase boundaries within the loop
        const val k1 = 1f / 12f
        const val k2 = 0.8f

        // flame scale at start, phase boundary and end
        const val s0 = 0.5f
        const val s1 = 0.8f
        const val s2 = 0.2f
    }
}
