/*
 * Builds and manages the scene objects for one capture point: a pedestal mesh, a raised device
 * mesh with a wandering effect, an optional lettered progress plane and an omni light.
 * Construction builds the indicator textures and applies the neutral look. addToWorld places
 * everything and creates the effect, so it must run before setActiveState or removeFromWorld.
 * becomeRed, becomeGreen and becomeNeutral switch materials and light at once, while
 * setTeamRelation picks the team color that update blends toward from neutral as capture
 * progresses.
 */
package alternativa.tanks.models.domination.hud

import alternativa.engine3d.lights.OmniLight
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.World
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.models.domination.hud.plane.ProgressPlane
import alternativa.tanks.models.domination.sfx.DeviceWanderingEffect
import alternativa.tanks.models.teamlight.ModeLight
import alternativa.tanks.models.teamlight.TeamLightColor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

import kotlin.math.pow

import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources

import tanks.client.lobby.redux.battle.hud.TeamRelation
import tanks.material.paint.TextureResourcesRegistry

class KeyPointView(
    private val textureResourcesRegistry: TextureResourcesRegistry,
    val pointName: String,
    modeLight: ModeLight,
    val pedestalMesh: Mesh,
    val upperDeviceMesh: Mesh,
    private val rayMaterial: SegmentMaterial,
    private val redMaterial: Material,
    private val greenMaterial: Material,
    private val neutralMaterial: Material,
    private val centralRayTipAnimation: TextureAnimation,
    resources: DominationResources? = null,
    withProgressIndicator: Boolean = true
) {

    private lateinit var wanderingEffect: DeviceWanderingEffect

    private val redTeamColor: TeamLightColor = modeLight.getLightForTeamRelation(TeamRelation.ENEMY)

    private val greenTeamColor: TeamLightColor = modeLight.getLightForTeamRelation(TeamRelation.ALLY)

    private val neutralTeamColor: TeamLightColor = modeLight.getNeutralTeamLight()

    private val nominalDevicePosition: Vector3 = Vector3()

    /**
     * The target of the progress blend in updateLightIntensity; it starts as the ally color until
     * setTeamRelation changes it.
     */
    private var currentTeamColor = greenTeamColor

    /**
     * Starts as greenMaterial so the becomeNeutral call during construction sees a different
     * material and applies the neutral one.
     */
    private var currentMaterial = greenMaterial

    var captureProgressIndicator: ProgressPlane? = null

    init {
        if (withProgressIndicator) {
            // With withProgressIndicator true, resources must be non-null or this !! throws during
            // construction.
            captureProgressIndicator = createIndicator(this.pointName, resources!!)
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so the light exists only
     * from here on; the becomeNeutral init below must stay after it because setLightColor writes
     * to lightSource.
     */
    private val lightSource: OmniLight = OmniLight(
            0x000000,
            modeLight.attenuationBegin,
            modeLight.attenuationEnd)

    init {
        becomeNeutral()
    }

    /**
     * Only the blend target and the indicator tint change; materials stay as they are until a
     * becomeX call, and any relation other than ALLY or ENEMY is ignored.
     */
    fun setTeamRelation(teamRelation: TeamRelation) {
        when (teamRelation) {
            TeamRelation.ALLY -> {
                currentTeamColor = greenTeamColor
                captureProgressIndicator?.setGreen()
            }

            TeamRelation.ENEMY -> {
                currentTeamColor = redTeamColor
                captureProgressIndicator?.setRed()
            }

            else -> {}
        }
    }

    /**
     * Progress is on a 0..100 scale; for example 50 gives the indicator 0.5, and the light about
     * 0.354 after the curve.
     */
    fun update(progress: Float) {
        captureProgressIndicator?.progress = progress / MAX_PROGRESS
        updateLightIntensity(progress / MAX_PROGRESS)
    }

    fun addToWorld(world: World, position: Vector3) {
        pedestalMesh.x = position.x
        pedestalMesh.y = position.y
        pedestalMesh.z = position.z
        world.addObject(pedestalMesh)

        nominalDevicePosition.x = position.x
        nominalDevicePosition.y = position.y
        nominalDevicePosition.z = position.z + DEVICE_ASCENSION
        upperDeviceMesh.position.init(nominalDevicePosition)
        world.addObject(upperDeviceMesh)

        // The landing position is a copy of the base raised by DEVICE_LANDING_HEIGHT, so the
        // caller's vector is left unchanged.
        wanderingEffect = DeviceWanderingEffect(
                world, upperDeviceMesh, pedestalMesh, nominalDevicePosition, position.clone()
                        .also { it.z += DEVICE_LANDING_HEIGHT }, rayMaterial, centralRayTipAnimation,
                60f,
                20f, pointName)
        world.addGraphicEffect(wanderingEffect)

        // The plane sits 650 units above the base, which places it above the light at 500.
        if (captureProgressIndicator != null) {
            captureProgressIndicator!!.x = position.x
            captureProgressIndicator!!.y = position.y
            captureProgressIndicator!!.z = position.z + 650f
            world.addObject(captureProgressIndicator!!)
        }

        lightSource.x = position.x
        lightSource.y = position.y
        lightSource.z = position.z + 500f
        world.addObject(lightSource)
    }

    fun removeFromWorld(world: World) {
        world.removeObject(pedestalMesh)
        world.removeObject(upperDeviceMesh)
        if (captureProgressIndicator != null) {
            world.removeObject(captureProgressIndicator!!)
        }
        world.removeObject(lightSource)
        // wanderingEffect is lateinit, so calling this before addToWorld throws.
        wanderingEffect.kill()
    }

    fun becomeRed() {
        setPedestalAndDeviceMaterial(redMaterial)
        setLightColor(redTeamColor)
    }

    fun becomeGreen() {
        setPedestalAndDeviceMaterial(greenMaterial)
        setLightColor(greenTeamColor)
    }

    fun becomeNeutral() {
        setPedestalAndDeviceMaterial(neutralMaterial)
        setLightColor(neutralTeamColor)
    }

    /**
     * Skips both setMaterial calls when this material is already applied.
     */
    private fun setPedestalAndDeviceMaterial(material: Material) {
        if (currentMaterial != material) {
            currentMaterial = material
            pedestalMesh.setMaterial(material)
            upperDeviceMesh.setMaterial(material)
        }
    }

    private fun setLightColor(data: TeamLightColor) {
        lightSource.color = data.color
        lightSource.intensity = data.intensity
    }

    /**
     * Color and intensity both use progress raised to CURVE, so the light stays near neutral early
     * and shifts faster near full capture. Each call overwrites whatever setLightColor last set.
     */
    private fun updateLightIntensity(normalizedProgress: Float) {
        val color1 = neutralTeamColor.color
        val color2 = currentTeamColor.color
        lightSource.color = (lerpColor(color1, color2,
                normalizedProgress.toDouble().pow(CURVE.toDouble()).toFloat()))
        lightSource.intensity = lerpNumber(neutralTeamColor.intensity, currentTeamColor.intensity,
                normalizedProgress.toDouble().pow(CURVE.toDouble()).toFloat())
    }

    private fun createIndicator(
        pointName: String,
        resources: DominationResources
    ): ProgressPlane {
        // Mutable ARGB copies let Canvas draw a letter into them without touching the resource
        // bitmaps.
        val neutralTextureBitmap: Bitmap = resources.neutralCircle!!.data.copy(
            Bitmap.Config.ARGB_8888, true
        )
        val greenTextureBitmap: Bitmap = resources.greenCircle!!.data.copy(
            Bitmap.Config.ARGB_8888, true
        )
        val redTextureBitmap: Bitmap = resources.redCircle!!.data.copy(
            Bitmap.Config.ARGB_8888, true
        )

        val bigLetters: Bitmap = resources.bigLetters!!.data
        // The first character picks a glyph, so 'A' gives 0 and 'C' gives 2. pointName must not be
        // empty.
        val letterIndex: Int = pointName[0] - 'A'
        drawLetter(bigLetters, letterIndex, neutralTextureBitmap)
        drawLetter(bigLetters, letterIndex, greenTextureBitmap)
        drawLetter(bigLetters, letterIndex, redTextureBitmap)

        // One texture resource is made per state, and ProgressPlane receives all three.
        val neutralTextureResource = textureResourcesRegistry.get({ neutralTextureBitmap })
        val greenTextureResource = textureResourcesRegistry.get({ greenTextureBitmap })
        val redTextureResource = textureResourcesRegistry.get({ redTextureBitmap })
        return ProgressPlane(CIRCLE_SIZE, CIRCLE_SIZE, neutralTextureResource,
            greenTextureResource, redTextureResource)
    }

    private fun drawLetter(
        letters: Bitmap,
        letterIndex: Int,
        destination: Bitmap
    ) {
        // The strip holds square glyphs side by side, each as wide as the strip is high. For index
        // 2 with height 64 the source is x 128..192, drawn at its native size in the centre of the
        // destination.
        val letterSize: Int = letters.getHeight()
        Canvas(destination).drawBitmap(
            letters,
            Rect(
                letterSize * letterIndex, 0,
                letterSize * (letterIndex + 1), letterSize
            ),
            Rect(
                (destination.getWidth() - letterSize) / 2,
                (destination.getHeight() - letterSize) / 2,
                (destination.getWidth() + letterSize) / 2,
                (destination.getHeight() + letterSize) / 2
            ),
            null
        )
    }

    /**
     * Relies on addToWorld having created wanderingEffect. The indicator and the light are hidden
     * while the point is inactive.
     */
    fun setActiveState(active: Boolean) {
        if (active) {
            wanderingEffect.rise()
        } else {
            wanderingEffect.land()
        }
        captureProgressIndicator?.visible = active
        lightSource.visible = active
    }

    companion object {

        /**
         * Divisor that maps the incoming progress onto 0..1.
         */
        const val MAX_PROGRESS = 100f

        /**
         * Exponent for the light blend; values above 1 hold the light near neutral longer.
         */
        const val CURVE: Float = 1.5f

        const val CIRCLE_SIZE = 100f

        /**
         * Height of the device above the base while it hovers.
         */
        const val DEVICE_ASCENSION = 500f

        const val DEVICE_LANDING_HEIGHT = 50f

        /**
         * A delta of 0 returns numberA and 1 returns numberB; there is no clamping.
         */
        private fun lerpNumber(numberA: Float, numberB: Float, delta: Float): Float {
            return numberA + (numberB - numberA) * delta
        }

        // Channels are interpolated as normalized floats and scaled back to 0..255
        private fun lerpColor(colorA: Int, colorB: Int, delta: Float): Int {
            val redA: Float = (colorA shr 16 and 0xFF) / 255f
            val greenA: Float = (colorA shr 8 and 0xFF) / 255f
            val blueA: Float = (colorA shr 0 and 0xFF) / 255f
            val redB: Float = (colorB shr 16 and 0xFF) / 255f
            val greenB: Float = (colorB shr 8 and 0xFF) / 255f
            val blueB: Float = (colorB shr 0 and 0xFF) / 255f
            // toInt truncates, so red going from 0 to 255 at delta 0.5 gives 127.5, which becomes
            // 127.
            val mixedRed: Int = (lerpNumber(redA, redB, delta) * 255).toInt()
            val mixedGreen: Int = (lerpNumber(greenA, greenB, delta) * 255).toInt()
            val mixedBlue: Int = (lerpNumber(blueA, blueB, delta) * 255).toInt()
            // The result carries only the 24 RGB bits; any alpha byte in the inputs is dropped.
            return (mixedRed shl 16) or (mixedGreen shl 8) or mixedBlue
        }
    }
}
