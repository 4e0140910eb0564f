/*
 * Shows an animated marker at a world point: a flat textured circle that pulses in size and a 3D
 * arrow that bobs above it while spinning. show registers the component for ticking and leaves
 * adding the meshes to the next tick, and hide removes both meshes and the tick function. The
 * materials are created in initComponent, so the hue and saturation setters require it to have run
 * first. setPosition copies the given vector, so the caller may keep changing its own.
 */
package alternativa.tanks.battle.tutorial

import alternativa.ServiceDelegate
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.loaders.format3ds.Parser3DS
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.primitives.Plane
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.BitmapTextureResource
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.nio.ByteBuffer
import kotlin.math.PI
import kotlin.math.sin
import tanks.material.paint.texture.HSVOffsetMaterial

class PointOfInterestIndicator : EntityComponent(), TickFunction {

  /**
   * Scale of the 1×1 plane, so its side in world units before pulsing, which varies it by ±10%:
   * 100 gives 90 to 110.
   */
  var circleSize = 100F

  lateinit var circle: Plane
    private set
  lateinit var arrow: Mesh
    private set

  private lateinit var circleMaterial: HSVOffsetMaterial
  private lateinit var arrowMaterial: HSVOffsetMaterial

  private val position = Vector3()
  private var isVisible: Boolean = false
  /**
   * Height above the position at the arrow's lowest point; bobbing adds 0 to 100 more.
   */
  var baseArrowZ = 100F
  /**
   * Set by show and cleared on the first tick after the meshes are added, or by hide.
   */
  private var shouldAddObjects: Boolean = false

  override fun initComponent() {
    getArrowModel().let {
      this.arrow = it
      // apply stores the material so the hue and saturation setters can reach it later.
      arrow.setMaterial(HSVOffsetMaterial(BitmapTextureResource({ getArrowTexture() })).apply { arrowMaterial = this })
    }
    circle = createCircle()
  }

  /**
   * A unit plane scaled every tick, with a repeating texture, drawn in the Effects stage.
   */
  private fun createCircle() = Plane(1F, 1F,
      top = HSVOffsetMaterial(BitmapTextureResource({ getCircleTexture() }, repeat = true)).apply { circleMaterial = this }
  ).apply { renderStage = Renderer.Stage.Effects }

  fun setHueOffset(value: Float) {
    arrowMaterial.hueOffset = value
    circleMaterial.hueOffset = value
  }

  fun setSaturationOffset(value: Float) {
    arrowMaterial.saturationOffset = value
    circleMaterial.saturationOffset = value
  }

  fun setPosition(position: Vector3) {
    this.position.init(position)
  }

  override val tickGroup: TickGroup
    get() = TickGroup.EFFECTS

  fun show() {
    // The guard keeps repeated show calls from registering the tick function twice.
    if (!isVisible) {
      isVisible = true
      shouldAddObjects = true
      world.addTickFunction(this)
    }
  }

  fun hide() {
    if (isVisible) {
      isVisible = false
      shouldAddObjects = false
      world.removeObject(arrow)
      world.removeObject(circle)
      world.removeTickFunction(this)
    }
  }

  // Pulses the circle, bobs the arrow above the position and spins it.
  override fun tick(time: Int, deltaMillis: Int) {
    val deltaSeconds = deltaMillis * 0.001F
    if (shouldAddObjects) {
      shouldAddObjects = false
      world.addObject(arrow)
      world.addObject(circle)
    }
    // time is in milliseconds, so the sine completes one cycle every 2 seconds and ranges from -1
    // to 1.
    val animation = sin(time * 0.001F * PI.toFloat())
    circle.setPosition(position)
    circle.z += 30F
    val circleScale = circleSize * (1F + CIRCLE_SCALE_AMPLITUDE * animation)
    circle.scaleX = circleScale
    circle.scaleY = circleScale
    arrow.setPosition(position)
    // animation 1 puts the arrow baseArrowZ above position and -1 puts it baseArrowZ + 100 above,
    // while the circle is largest.
    arrow.z += baseArrowZ + HEIGHT_AMPLITUDE * (1F - animation)
    // Rotation builds up from frame time: a 16 ms frame adds 0.016 × ANGULAR_SPEED.
    arrow.rotationZ += deltaSeconds * ANGULAR_SPEED
  }

  companion object {
    const val arrow3dPath = "tutorial/arrow3d"

    private val context by ServiceDelegate<Context>()

    const val HEIGHT_AMPLITUDE = 50F
    const val FREQUENCY = .5F
    const val CIRCLE_SCALE_AMPLITUDE = .1F
    const val ANGULAR_SPEED = 1F

    /**
     * Parses the model at scale 3 and casts the first object to Mesh, which throws if it is not
     * one.
     */
    private fun getArrowModel(): Mesh {
      context.assets.open("$arrow3dPath/arrow.3ds").use { stm ->
        val bytes = stm.readBytes()
        val parser3DS = Parser3DS()
        parser3DS.parse(ByteBuffer.wrap(bytes), "", 3F)
        return parser3DS.objects[0] as Mesh
      }
    }

    internal fun getArrowTexture() = getTexture("$arrow3dPath/arrow.webp")

    internal fun getCircleTexture() = getTexture("$arrow3dPath/circle.webp")

    /**
     * Decodes without premultiplied alpha; the !! throws if the image cannot be decoded.
     */
    private fun getTexture(path: String): Bitmap = context.assets.open(path).use {
      BitmapFactory.Options().run {
        inPremultiplied = false
        BitmapFactory.decodeStream(it, null, this)!!
      }
    }
  }
}
