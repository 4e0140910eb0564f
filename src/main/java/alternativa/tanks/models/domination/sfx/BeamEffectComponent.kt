/*
 * Attaches a team-coloured beam from a tank's turret mount point to a key point's upper device
 * while the tank is inside that point's zone. Entering the zone gives the one pooled BeamEffect
 * fresh position providers and a texture picked by team relation, then adds it to the world.
 * Leaving the zone, or any tank state other than ACTIVE, kills the beam. init must run before the
 * first zone entry, since beamProperties is read only then.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.domination.hud.KeyPoint
import alternativa.tanks.sfx.PositionProvider

class BeamEffectComponent : EntityComponent() {
    private lateinit var beamProperties: AllBeamProperties
    private lateinit var beamEffect: BeamEffect

    private lateinit var hull: HullComponent
    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    fun init(beamProperties: AllBeamProperties) {
        this.beamProperties = beamProperties
    }

    override fun initComponent() {
        hull = entity.getComponent(HullComponent::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        // The same pooled effect is reused for every entry, so each start overwrites its providers
        // and texture.
        beamEffect = world.objectPool.getObject(BeamEffect::class)

        entity.on(EnterPointZoneMessage::class, 0, false) {
            startEffect(it.point)
        }
        entity.on(LeavePointZoneMessage::class, 0, false) {
            stopEffect()
        }
        entity.on(ClientTankStateMessage::class, 0, false) {
            if (it.state != ClientTankState.ACTIVE) {
                stopEffect()
            }
        }
    }

    private fun startEffect(point: KeyPoint) {
        // With no team relation, the beam is not started.
        val teamRelation = world.getBaseGameMode().getTeamRelation(entity) ?: return

        beamEffect.startPointPositionProvider = PointPositionProvider()
        beamEffect.endPointPositionProvider = DevicePositionProvider(point.view.upperDeviceMesh)
        beamEffect.setBeamTexture(beamProperties.getBeamTexture(teamRelation))

        world.addGraphicEffect(beamEffect)
    }

    private fun stopEffect() {
        beamEffect.kill()
    }

    private inner class PointPositionProvider : PositionProvider {

        override fun getPosition(position: Vector3) {
            val tankMatrix = tankPhysicsComponent.interpolatedMatrix
            val muzzlePointInLocalSpace = hull.turretMountPoint
            // Applies the interpolated 3x4 transform to the mount point; for example, an unrotated
            // matrix with translation (10,20,0) maps (0,0,50) to (10,20,50).
            position.x = tankMatrix.m00 * muzzlePointInLocalSpace.x + tankMatrix.m01 * muzzlePointInLocalSpace.y + tankMatrix.m02 * muzzlePointInLocalSpace.z + tankMatrix.m03
            position.y = tankMatrix.m10 * muzzlePointInLocalSpace.x + tankMatrix.m11 * muzzlePointInLocalSpace.y + tankMatrix.m12 * muzzlePointInLocalSpace.z + tankMatrix.m13
            position.z = tankMatrix.m20 * muzzlePointInLocalSpace.x + tankMatrix.m21 * muzzlePointInLocalSpace.y + tankMatrix.m22 * muzzlePointInLocalSpace.z + tankMatrix.m23
        }
    }

    private inner class DevicePositionProvider(private val object3d: Object3D) : PositionProvider {

        override fun getPosition(position: Vector3) {
            // Copies the mesh position on every call, so the end point follows the mesh if it
            // moves.
            position.init(object3d.position)
        }
    }
}
