/*
 * Draws one shotgun shot as three index-aligned pools: a tracer trail per pellet, a hit sparkle
 * per pellet, and an optional ricochet trail per pellet. The calls run in this order: constructor,
 * init, addedToScene, play once per frame, then destroy. init raycasts each pellet direction from
 * the barrel origin and sizes each trail to its hit distance. If the first hit is not a tank, it
 * reflects the pellet off the surface and casts again. play animates the objects from the elapsed
 * time and drops them from the container as each lifetime ends; the raycasts share companion
 * scratch vectors and one RayHit.
 */
package alternativa.tanks.battle.weapons.types.shotgun.effect

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.frandom
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.GameCamera
import alternativa.tanks.World
import alternativa.tanks.battle.isTankBody
import alternativa.tanks.battle.scene3d.RotationState
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.battle.weapons.types.shotgun.PelletDirectionCalculator
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.RayCollisionFilter
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC

import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class ShotgunShotEffect(
    body: Body,
    private val pelletDirectionCalculator: PelletDirectionCalculator,
    private val distance: Float,
    shotgunSfx: ShotgunSFXCC,
    private val world: World
) : GraphicEffect {

    /**
     * These scratch objects are shared by every instance and are overwritten on each raycast or
     * frame, so each value has to be read before the next call that writes it.
     */
    companion object {
        private const val PELLET_LIFE_TIME = 0.3f
        private const val SPARKLE_LIFE_TIME = 0.2f
        /**
         * The ricochet trails start this many seconds after the main trails, and the sparkle
         * progress is offset by the same amount.
         */
        private const val SHIFT_RICOCHET_TIME = 0.05f
        private const val SPARKLE_MIN_SIZE = 6.0f
        private const val SPARKLE_SCALE = 30.0f // abs deltaScale
        private const val MAX_DISTANCE = 5000.0f
        private const val DECAL_RADIUS = 16.0f
        private val rayHit = RayHit()
        private val pelletOrigin = Vector3()

        private val pelletRicochetOrigin = Vector3()
        private val pelletDirection = Vector3()
    }
    private val registry: TextureResourcesRegistry
    /**
     * Built from the body passed to the constructor; only the first raycast of each pellet uses
     * it, and the ricochet raycast does not.
     */
    private val collisionFilter: RayCollisionFilter = RayCollisionFilter(body)
    /**
     * Index i in pellets, ricochetPellets and sparkles belongs to the same pellet, so all three
     * lists are grown together.
     */
    private var pellets: ArrayList<PelletTrail> = arrayListOf()
    private  var ricochetPellets: ArrayList<PelletTrail> = arrayListOf()
    private var sparkles: ArrayList<Sprite3D> = arrayListOf()
    private var muzzlePosition: Vector3 = Vector3()
    private val explosionMakMaterials: List<SingleTextureMaterial>
    private val pelletTrailMaterial: SegmentMaterial
    private val sparkleMaterial: SpriteMaterial
    /**
     * Seconds since init. play reads it before adding the frame delta, so the first frame draws at
     * progress 0.
     */
    private var time = 0f
    private var container: Object3DContainer? = null
    private var maxSmokeDistance = 0f
    private var muzzleDirection = Vector3()

    init {
        registry = world.effectsTexturesRegistry
        explosionMakMaterials = shotgunSfx.explosionMarkTextures.map {
            SingleTextureMaterial(
                world.effectsTexturesRegistry.get(it.data)
            )
        }

        val texture = registry.get(shotgunSfx.pelletTrailTexture.data, false, true)
        pelletTrailMaterial = SegmentMaterial(texture)

        val textureSprite = registry.get(shotgunSfx.sparkleTexture.data)
        sparkleMaterial = SpriteMaterial(textureSprite)
    }

    /**
     * Must run before addedToScene, because addedToScene only attaches objects that already exist
     * in the pools. play indexes element 0, so at least one pellet direction is required.
     */
    fun init(shotDirection: Vector3, gunParams: GlobalGunParams){
        muzzlePosition.init(gunParams.muzzlePosition)
        muzzleDirection.init(gunParams.direction)
        initPelletEffectsAndCorrectMaxSmokeDistance(gunParams, shotDirection)
        time = 0f
    }

    private fun initPelletEffectsAndCorrectMaxSmokeDistance(
        gunParams: GlobalGunParams,
        baseDirection: Vector3
    ) {
        val pelletDirections = getPelletDirections(gunParams, baseDirection)
        // Pools only grow, and existing trails and sprites are reused across shots.
        while (pellets.size < pelletDirections.size) {
            addNewPelletAndSparkle()
        }

        for (i in pelletDirections.indices) {
            val vector = pelletDirections[i]
            initPelletTrailAndSparkleEffectsAndCorrectMaxSmokeDistance(i, world, vector, gunParams.barrelOrigin)
        }
    }

    private fun getPelletDirections(
        gunParams: GlobalGunParams,
        baseDirection: Vector3
    ): List<Vector3> {
        // The calculator is advanced before directions are read, so each shot gets a new spread
        // pattern.
        pelletDirectionCalculator.next()
        return pelletDirectionCalculator.getDirections(gunParams.elevationAxis, baseDirection)
    }

    /**
     * Children start hidden; play makes them visible on its first frame.
     */
    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        pellets.forEach {
            it.visible = false
            container.addChild(it)
        }
        sparkles.forEach {
            it.visible = false
            container.addChild(it)
        }
         ricochetPellets.forEach {
            it.visible = false
            container.addChild(it)
        }
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // The effect ends once the first pellet, sparkle and ricochet trail are all detached, and
        // checkForRemoveChildren does that detaching as each lifetime ends.
        if(allNotHaveParent()) {
            return false
        }
        val secondDelta = timeDeltaMs / 1000f
        playPelletTrail(camera, pellets)
        playSparkle()
        // Before 0.05 s the ricochet trails stay hidden, because addedToScene hid them and nothing
        // has shown them yet.
        if (time >= SHIFT_RICOCHET_TIME) {
            playRicochetPelletTrail(camera, ricochetPellets)
        }
        time += secondDelta
        checkForRemoveChildren()
        return true
    }

    private fun allNotHaveParent(): Boolean {
        return pellets[0].parent == null && sparkles[0].parent == null && ricochetPellets[0].parent == null
    }

    private fun playPelletTrail(
        camera: GameCamera,
        pellets: List<PelletTrail>
    ) {
        // Calculate linear interpolation coefficient [0 - 1]
        val progressCoefficient = time / PELLET_LIFE_TIME
        for (i in pellets.indices) {
            val pellet = pellets[i]
            pellet.visible = true
            playPellet(pellet, progressCoefficient, camera)
        }
    }

    /**
     * Moves a point from the trail start along its direction by distance times progress. Alpha
     * follows a triangle curve: progress 0 gives 0, 0.5 gives 1 (at 0.15 s), and 1 gives 0 again.
     */
    private fun playPellet(
        pellet: PelletTrail,
        progressCoefficient: Float,
        camera: GameCamera
    ): Float {
        // Calculate position
        val traveledDistance = pellet.distance * progressCoefficient
        val position = pelletOrigin.init(pellet)
        position.x += pellet.direction.x * traveledDistance
        position.y += pellet.direction.y * traveledDistance
        position.z += pellet.direction.z * traveledDistance
        // Update transparency
        pellet.alpha = 1f - abs(0.5f - progressCoefficient) * 2f
        // Align billboard to the camera
        SFXUtils.alignObjectPlaneToView(pellet, pelletOrigin, pellet.direction, camera.position)
        // Show pellet
        pellet.visible = true
        return traveledDistance
    }

    /**
     * Copies an object's position into the scratch vector so the trail's own start position is
     * read without being changed.
     */
    private fun Vector3.init(object3d: Object3D): Vector3 {
        x = object3d.x
        y = object3d.y
        z = object3d.z
        return this
    }

    private fun playRicochetPelletTrail(
        camera: GameCamera,
        pellets: List<PelletTrail>
    ) {
        // At time 0.2 the progress is (0.2-0.05)/0.3 = 0.5, so ricochet trails peak in alpha 0.05
        // s after the main trails.
        val progressCoefficient = (time - SHIFT_RICOCHET_TIME) / PELLET_LIFE_TIME
        for (i in pellets.indices) {
            val pellet = pellets[i]
            pellet.visible = pellet.isRicochet
            // Skips pellets without the ricochet flag and keeps them hidden.
            if(!pellet.isRicochet){
                continue
            } else {
                playPellet(pellet, progressCoefficient, camera)
            }
        }
    }

    private fun playSparkle() {
        // Progress is negative before 0.05 s, but it is squared. At time 0 it is -0.25, giving
        // scale 1+29*0.0625 = 2.81 and alpha 0.94. At 0.15 s it is 0.5, giving scale 8.25 and
        // alpha 0.75. The scale multiplies the width and height set in initSparkle.
        val progressCoefficient = (time - SHIFT_RICOCHET_TIME) / SPARKLE_LIFE_TIME
        val scale = 1f + (SPARKLE_SCALE - 1f) * (progressCoefficient * progressCoefficient)
        for (i in sparkles.indices) {
            val sparkle = sparkles[i]
            // Show sparkle
            sparkle.visible = true
            // Update size
            sparkle.scaleX = scale
            sparkle.scaleY = scale
            sparkle.scaleZ = scale
            // Update transparency
            sparkle.alpha = 1f - progressCoefficient * progressCoefficient
        }
    }

    /**
     * Main trails are removed after 0.3 s, ricochet trails after 0.35 s, and sparkles after 0.2 s.
     * container must already be set by addedToScene.
     */
    private fun checkForRemoveChildren(){
        if (time > PELLET_LIFE_TIME) {
            for (i in pellets.indices) {
                val pellet = pellets[i]
                container!!.removeChild(pellet)
            }
        }
        if(time > PELLET_LIFE_TIME + SHIFT_RICOCHET_TIME) {
            for (i in ricochetPellets.indices) {
                val pellet = ricochetPellets[i]
                if(pellet.parent != null) {
                    container!!.removeChild(pellet)
                }
            }
        }
        if (time > SPARKLE_LIFE_TIME) {
            for (i in sparkles.indices) {
                val sparkle = sparkles[i]
                container!!.removeChild(sparkle)
            }
        }
    }

    /**
     * Needs addedToScene to have run, since container is dereferenced with !!. Trails are cleared
     * and sparkle materials dropped after being detached.
     */
    override fun destroy() {
        val container: Object3DContainer = container!!
        pellets.forEach {
            container.removeChild(it)
        }
        ricochetPellets.forEach {
            container.removeChild(it)
        }
        sparkles.forEach {
            container.removeChild(it)
        }
        for (i in pellets.indices){
            pellets[i].clear()
        }
        for (i in ricochetPellets.indices){
            ricochetPellets[i].clear()
            ricochetPellets[i].visible = false
        }
        for (i in sparkles.indices){
            sparkles[i].material = null
        }
    }

    /**
     * Sparkles start at zero size; initSparkle sets the real size and material only when a ray
     * hits.
     */
    private fun addNewPelletAndSparkle() {
        pellets.add(createPelletTrail())
        ricochetPellets.add(createPelletTrail())
        val sparkle = Sprite3D(0f, 0f)
        sparkle.blendMode = BlendMode.ADD
        sparkles.add(sparkle)
    }

    private fun createPelletTrail(): PelletTrail {
        return PelletTrail().apply {
            blendMode = BlendMode.ADD
        }
    }

    private fun initPelletTrailAndSparkleEffectsAndCorrectMaxSmokeDistance(
        indexPellet: Int,
        world: World,
        direction: Vector3,
        barrelOrigin: Vector3
    ) {
        // Casts from the barrel origin along the spread direction, but the visible trail starts at
        // the muzzle and aims at the hit point.
        val hasHit =
            world.scene.raycast(barrelOrigin, direction, distance, 8, rayHit, collisionFilter)
        val pellet = pellets[indexPellet]
        // The flag is reset on every shot, so a ricochet trail shows only when this shot's first
        // hit was a non-tank surface.
        ricochetPellets[indexPellet].isRicochet = false
        pellet.setPosition(muzzlePosition)
        val maxDistance: Float
        if (hasHit) {
            val tankHit = rayHit.shape.body.isTankBody()
            pellet.direction.x = rayHit.position.x - muzzlePosition.x
            pellet.direction.y = rayHit.position.y - muzzlePosition.y
            pellet.direction.z = rayHit.position.z - muzzlePosition.z
            // The distance is taken from the muzzle-to-hit vector before it is normalized below,
            // so the order of these steps matters.
            maxDistance = getMaxPelletDistancesAndCorrectMaxSmokeDistance(barrelOrigin, pellet, tankHit)
            val dir: Vector3 = pellet.direction
            val squaredLength = dir.x * dir.x + dir.y * dir.y + dir.z * dir.z
            // A zero-length vector (hit exactly at the muzzle) becomes the unit x axis, because y
            // and z are already 0.
            if (squaredLength == 0f) {
                dir.x = 1f
            } else {
                val scale = 1f / sqrt(squaredLength)
                dir.x = dir.x * scale
                dir.y = dir.y * scale
                dir.z = dir.z * scale
            }
            val sparkle = sparkles[indexPellet]
            // The sparkle is pulled back from the hit point against the spread direction by half
            // its size.
            initSparkle(sparkle, rayHit.position, direction)
            if(!tankHit) {
                // Runs while rayHit still holds this first hit. It then overwrites rayHit with the
                // ricochet hit, which is why rayHit is cleared only afterwards.
                initPelletTrailAndSparkleEffectsRicochet(indexPellet, direction, sparkle, world)
            }
        } else {
            pellet.direction.init(direction)
            maxDistance = MAX_DISTANCE
            // With zero size the sparkle stays invisible even though play scales it and sets it
            // visible.
            sparkles[indexPellet].width = 0f
            sparkles[indexPellet].height = 0f
        }
        rayHit.clear()
        initPelletTrail(pellet, maxDistance)
    }

    private fun initPelletTrailAndSparkleEffectsRicochet(
        indexPellet: Int,
        direction: Vector3,
        sparkle: Sprite3D,
        world: World
    ) {
        pelletRicochetOrigin.init(rayHit.position)
        // Reflection is r = d - 2(n·d)n with d as the spread direction. For d = (1,0,-1) and n =
        // (0,0,1), n·d = -1, so r = (0,0,2) + d = (1,0,1).
        pelletDirection.init(rayHit.normal)
        // Reflect the pellet direction about the hit normal
        pelletDirection.scale(-2 * (rayHit.normal.x * direction.x + rayHit.normal.y * direction.y + rayHit.normal.z * direction.z)).add(direction)
        // Moves the ricochet start 0.1 along the reflected ray so the second cast begins just off
        // the surface it bounced from.
        pelletRicochetOrigin.x += pelletDirection.x*0.1f
        pelletRicochetOrigin.y += pelletDirection.y*0.1f
        pelletRicochetOrigin.z += pelletDirection.z*0.1f
        val hasHit = world.scene.raycast(pelletRicochetOrigin, pelletDirection, MAX_DISTANCE, 8, rayHit)
        val pellet = ricochetPellets[indexPellet]
        pellet.isRicochet = true
        pellet.setPosition(pelletRicochetOrigin)
        val maxDistance: Float
        if(hasHit) {
            pellet.direction.x = rayHit.position.x - pelletRicochetOrigin.x
            pellet.direction.y = rayHit.position.y - pelletRicochetOrigin.y
            pellet.direction.z = rayHit.position.z - pelletRicochetOrigin.z
            val tankHit = rayHit.shape.body.isTankBody()
            // Both branches give the distance from the ricochet origin to the hit, since the
            // direction here is still the unnormalized hit-minus-origin vector.
            maxDistance = getMaxPelletRicochetDistances(pelletRicochetOrigin, pellet, tankHit)
            val dir: Vector3 = pellet.direction
            val squaredLength = dir.x * dir.x + dir.y * dir.y + dir.z * dir.z
            if (squaredLength == 0f) {
                dir.x = 1f
            } else {
                val scale = 1f / sqrt(squaredLength)
                dir.x = dir.x * scale
                dir.y = dir.y * scale
                dir.z = dir.z * scale
            }
            // A wall hit leaves a decal; a tank hit moves this pellet's sparkle from the first hit
            // to the ricochet hit.
            if (!tankHit){
                showMark(pelletDirection, rayHit.position)
            } else {
                initSparkle(sparkle, rayHit.position, pelletDirection)
            }
        } else {
            maxDistance = MAX_DISTANCE
            pellet.direction.init(pelletDirection)
        }
        initPelletTrail(pellet, maxDistance)
    }

    /**
     * Returns the muzzle-to-hit length only when the hit lies farther from the barrel origin than
     * the muzzle does; otherwise it returns 0. For non-tank hits the result is folded into
     * maxSmokeDistance as a running minimum.
     */
    private fun getMaxPelletDistancesAndCorrectMaxSmokeDistance(
        barrelOrigin: Vector3,
        pellet: PelletTrail,
        isTankBody: Boolean
    ): Float {
        var maxDistance = 0f
        if (barrelOrigin.distance(rayHit.position) > barrelOrigin.distance(
                muzzlePosition
            )
        ) {
            maxDistance = pellet.direction.length()
        }
        if (!isTankBody) {
            // Update maximum distance of smoke
            maxSmokeDistance = Math.min(maxDistance, maxSmokeDistance)
        }
        return maxDistance
    }

    private fun getMaxPelletRicochetDistances(
        barrelOrigin: Vector3,
        pellet: PelletTrail,
        isTankBody: Boolean
        ): Float {
       return  if (isTankBody) barrelOrigin.distance(rayHit.position) else pellet.direction.length()
    }

    private fun initPelletTrail(pelletTrail: PelletTrail, maxLength: Float) {
        // The width falls in [0.3, 0.6), the length in [400, 2500) and the slide in [300, 800).
        val segmentMeshWidth = frandom() * 0.3f + 0.3f
        val trailLength = 400 + frandom() * (2500 - 400)
        val trailSlide = 300 + frandom() * (800 - 300)
        // The length is capped at maxLength, and the slide shrinks so that length plus slide does
        // not exceed it. With maxLength 1000, length 700 and slide 500, the slide becomes 300.
        // With maxLength 500 and length 700, the length becomes 500 and the slide 0.
        pelletTrail.init(
            segmentMeshWidth,
            min(trailLength, maxLength),
            if ((trailLength + trailSlide) > maxLength) max(
                0f,
                maxLength - trailLength
            ) else trailSlide,
            pelletTrailMaterial
        )
    }

    private fun initSparkle(
        sparkle: Sprite3D,
        position: Vector3,
        direction: Vector3
    ) {
        // The size falls in [6, 12); the rotation is random in [0, 2π).
        val size = SPARKLE_MIN_SIZE + frandom() * SPARKLE_MIN_SIZE
        val halfSize = size / 2f
        sparkle.width = size
        sparkle.height = size
        sparkle.material = sparkleMaterial
        sparkle.x = position.x - direction.x * halfSize
        sparkle.y = position.y - direction.y * halfSize
        sparkle.z = position.z - direction.z * halfSize
        sparkle.rotation = frandom() * 2 * Math.PI.toFloat()
        sparkle.visible = true
    }

    private fun showMark(direction: Vector3, position: Vector3) {
        // Picks a uniform random mark texture. The list needs at least one entry whenever a
        // ricochet hits a non-tank surface.
        val i = floor(Math.random() * explosionMakMaterials.size).toInt()
        world.addDecal(
            position,
            direction,
            DECAL_RADIUS,
            explosionMakMaterials[i],
            RotationState.WITHOUT_ROTATION
        )
    }
}
