/*
 * Per-tank component keeping one beam for each generator zone the tank is in, keyed by generator
 * id. EnterGeneratorZone and ExitGeneratorZone messages add and kill beams; each EFFECTS tick
 * computes the turret mount point in world space and ends every beam targetOffsetPosition short of
 * it, hiding beams shorter than that. initComponent needs TankPhysicsComponent, HullSkinComponent
 * and HullComponent on the same entity, and destroyComponent unregisters the tick and kills every
 * beam.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.PositionProvider
import alternativa.utils.resources.textures.GLTexture

class ShieldGeneratorEffects : EntityComponent(), TickFunction {
    private lateinit var tankPhysics: TankPhysicsComponent
    private lateinit var hullSkin: HullSkinComponent
    private lateinit var hull: HullComponent

    override val tickGroup = TickGroup.EFFECTS

    /**
     * At most one live beam per generator id.
     */
    private val beams = HashMap<Long, ShieldGeneratorBeam>()
    private val tankPosition = Vector3(0f, 0f, 0f)
    private val beamVector = Vector3(0f, 0f, 0f)

    override fun initComponent() {
        tankPhysics = getEntity().getComponent(TankPhysicsComponent::class)
        hullSkin = getEntity().getComponent(HullSkinComponent::class)
        hull = getEntity().getComponent(HullComponent::class)

        getWorld().addTickFunction(this)
        getEntity().on(EnterGeneratorZone::class, 0, false, ::enterZone)
        getEntity().on(ExitGeneratorZone::class, 0, false, ::exitZone)
    }

    private fun enterZone(m: EnterGeneratorZone) {
        addBeam(m.generatorId, m.beamTexture, m.generatorPositionProvider)
    }

    private fun exitZone(m: ExitGeneratorZone) {
        removeBeam(m.generatorId)
    }

    override fun destroyComponent() {
        // Unregistering first stops tick from touching beams that are being killed.
        getWorld().removeTickFunction(this)
        for (b in beams.values) {
            b.kill()
        }
        beams.clear()
    }

    private fun addBeam(generatorId: Long, beamTexture: GLTexture, spherePositionProvider: PositionProvider){
        val beam = getWorld().objectPool.getObject(ShieldGeneratorBeam::class)
        beam.init(beamTexture, spherePositionProvider)
        // put returns any beam already stored for this generator; killing it prevents two beams
        // for one zone.
        beams.put(generatorId, beam)?.kill()
        // Added only after init so the first play already has a material and start provider.
        getWorld().addGraphicEffect(beam)
    }

    private fun removeBeam(generatorId: Long) {
        // An unknown id is a no-op.
        beams.remove(generatorId)?.kill()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val tankBodyMatrix = tankPhysics.interpolatedMatrix
        val turretMountPoint = hull.turretMountPoint
        // Applies the interpolated body matrix (rotation plus m03..m23 translation) to the turret
        // mount point, giving its world position.
        tankPosition.x = tankBodyMatrix.m00 * turretMountPoint.x + tankBodyMatrix.m01 * turretMountPoint.y + tankBodyMatrix.m02 * turretMountPoint.z + tankBodyMatrix.m03
        tankPosition.y = tankBodyMatrix.m10 * turretMountPoint.x + tankBodyMatrix.m11 * turretMountPoint.y + tankBodyMatrix.m12 * turretMountPoint.z + tankBodyMatrix.m13
        tankPosition.z = tankBodyMatrix.m20 * turretMountPoint.x + tankBodyMatrix.m21 * turretMountPoint.y + tankBodyMatrix.m22 * turretMountPoint.z + tankBodyMatrix.m23
        for (beam in beams.values) {
            // Start point written by the beam's last play.
            val beamStart = beam.startPosition
            beamVector.x = tankPosition.x - beamStart.x
            beamVector.y = tankPosition.y - beamStart.y
            beamVector.z = tankPosition.z - beamStart.z
            val beamLength = beamVector.length()
            // Example: length 530 gives scale 400/530, so the end lands 400 from the start and 130
            // short of the mount; 130 or less hides the beam.
            if (beamLength > targetOffsetPosition) {
                val scale = (beamLength - targetOffsetPosition) / beamLength
                // init copies the start into endPosition, then the scaled vector is added.
                val endPosition = beam.endPosition.init(beam.startPosition)
                endPosition.x += beamVector.x * scale
                endPosition.y += beamVector.y * scale
                endPosition.z += scale * beamVector.z
                beam.visible = true
            } else {
                beam.visible = false
            }
        }
    }


    companion object {
        /**
         * World-space gap left between each beam's end and the turret mount point.
         */
        const val targetOffsetPosition = 130f
    }
}
