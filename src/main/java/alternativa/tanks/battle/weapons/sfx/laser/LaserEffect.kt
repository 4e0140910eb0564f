/*
 * Draws a laser beam each frame from a supplied origin along a supplied direction. It raycasts the
 * scene to cut the beam just short of the first obstacle and shows an additive glow sprite at that
 * point. addedToScene must come before play, because toggling the spot dereferences container.
 * play keeps returning true until kill is called. destroy detaches the mesh and the spot, while
 * dispose releases the mesh. The scratch vectors and the RayHit live in the companion, so every
 * instance shares them during play.
 */
package alternativa.tanks.battle.weapons.sfx.laser

import alternativa.engine3d.core.BlendMode
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.GameCamera
import alternativa.tanks.World
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.SFXUtils
import alternativa.utils.changeNotifier
import projects.tanks.battlefield.R
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.colorized.ColorizedSpriteMaterial

class LaserEffect(
        private val world: World,
        private val originProvider: (Vector3) -> Unit,
        private val directionProvider: (Vector3) -> Unit
) : GraphicEffect {
    
    /**
     * Set in addedToScene and cleared in destroy; the spotVisible callback uses it with !!, so it
     * throws if container is null.
     */
    private var container: Object3DContainer? = null
    private val laserMesh = LaserMesh()
    private val laserSpot = createSpotSprite()
    /**
     * The callback adds laserSpot to the container or removes it, according to the new value.
     */
    private var spotVisible by changeNotifier(false) {
        if (it) {
            container!!.addChild(laserSpot)
        } else {
            container!!.removeChild(laserSpot)
        }
    }
    
    private fun createSpotSprite(): Sprite3D {
        val sprite = Sprite3D(SPOT_SIZE, SPOT_SIZE)
        sprite.blendMode = BlendMode.ADD
        return sprite
    }
        
    fun setAlpha(alpha: Float) {
        laserMesh.alpha = alpha
        laserSpot.alpha = alpha
    }

    fun setColor(color: Int, effectsTexturesRegistry: TextureResourcesRegistry) {
        laserMesh.setColor(color, effectsTexturesRegistry)
        val texture = effectsTexturesRegistry.get(laserSpotTexture)
        // Each call builds a new colorized material from the spot texture, which is looked up in
        // the given registry.
        laserSpot.material = ColorizedSpriteMaterial(texture, color)
    }
    
    override fun addedToScene(container: Object3DContainer) {
        this.container = container
        // The mesh stays hidden until the first play has positioned it and set its length.
        laserMesh.visible = false
        container.addChild(laserMesh)
        // alive is reset here so an effect can be added again after kill.
        alive = true
    }
    
    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        // The providers write into the shared companion vectors rather than returning new ones.
        originProvider(origin)
        directionProvider(direction)
        laserMesh.visible = true
        
        val hit = world.scene.raycast(origin, direction, MAX_LENGTH, 8, rayHit)
        // With a hit at rayHit.t = 500 the length is 490, ending CONTACT_MARGIN short of the
        // surface; with no hit it is MAX_LENGTH.
        var length = if (hit) rayHit.t - CONTACT_MARGIN else MAX_LENGTH
        // The hit is cleared so the shared rayHit holds no stale data for the next play call.
        rayHit.clear()
        
        laserMesh.update(timeDeltaMs, length)
        laserMesh.setPosition(origin)
        // This turns the beam's flat plane to face the camera position.
        SFXUtils.alignObjectPlaneToView(laserMesh, origin, direction, camera.position)        
        spotVisible = hit
        if (spotVisible) {
            // spotPosition = origin + direction × length; for example, origin (0,0,0), direction
            // (1,0,0) and length 490 give (490,0,0).
            spotPosition.init(origin)
            spotPosition.x += direction.x * length
            spotPosition.y += direction.y * length
            spotPosition.z += direction.z * length
            laserSpot.setPosition(spotPosition)
        }
        
        // Returns false once kill has been called.
        return alive
    }
    
    override fun destroy() {
        // The spot is removed before container is nulled, because the spotVisible callback needs
        // container.
        spotVisible = false
        container?.removeChild(laserMesh)
        container = null
    }
    
    private var alive = true
    
    fun kill() {
        alive = false
    }
    
    /**
     * destroy does not call this, so the mesh's resources are released only here.
     */
    fun dispose() {
        laserMesh.dispose()
    }
    
    companion object {
        /**
         * These are scratch objects shared by all instances of this class.
         */
        private val origin = Vector3()
        private val direction = Vector3()
        private val spotPosition = Vector3()
        private val rayHit = RayHit()
        private val laserSpotTexture = EmbeddedResources.getBitmapProvider(R.raw.laser_spot)
        
        const val MAX_LENGTH = 100000f
        const val CONTACT_MARGIN = 10f
        const val SPOT_SIZE = 30f
    }
}
