/*
 * Runs the local Shaft laser while aiming. StartAimingMessage registers a per-tick update, and
 * StopAimingMessage removes it and clears the laser state. Each tick it rotates the barrel
 * direction by the interpolated barrel pitch and measures how far that direction leans along the
 * barrel's up axis. It also asks ShaftTargetingSystem for a hit point, which places a HUD spot
 * sprite and resolves the hit tank. At most once per UPDATE_PERIOD_MS of physics time it sends an
 * UpdateShaftLaserMessage describing either the hit tank and local hit point or only the vertical
 * lean.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.user
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.laserpointer.components.LocalLaserPointer
import alternativa.tanks.battle.weapons.types.shaft.ShaftUtils
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.shaft.UpdateShaftLaserMessage
import alternativa.utils.changeNotifier

import projects.tanks.battlefield.R

import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.colorized.ColorizedSpriteMaterial

class ShaftLocalLaserPointer : EntityComponent(), TickFunction, LocalLaserPointer {
    override val tickGroup = TickGroup.EFFECTS
    
    /**
     * Set only by the aiming message handlers, because the setter is private: true adds the tick
     * function, and false removes it and hides the spot.
     */
    override var enabled: Boolean by changeNotifier(false) {
        if (it) {
            enableLaser()
        } else {
            disableLaser()
        }
    }
        private set
    
    lateinit var gunParamsCalculator: GunParamsCalculator    
    lateinit var shaftTargetingSystem: ShaftTargetingSystem
    lateinit var shaftAimingShotModule: ShaftAimedShotModule
    lateinit var shaftAimingController: ShaftAimingController
    
    override var target: BattleEntity? = null
    
    /**
     * Hit point in the target tank's own frame, overwritten in place on each tick that hits a
     * tank; when no tank is hit only target is cleared, so this keeps its last value.
     */
    override val targetLocalHitPoint = Vector3()
    
    /**
     * Dot product of the laser direction with the barrel's up axis, reset to 0 when the laser is
     * disabled.
     */
    override var directionUp = 0f    
    
    /**
     * Adds the spot sprite to the world or removes it; tick drives it from hasHitPoint.
     */
    private var showSpot by changeNotifier(false) {
        if (it) {
            world.addObject(laserSpot)
        } else {
            world.removeObject(laserSpot)
        }
    }       
    
    private val updateShaftLaserMessage = UpdateShaftLaserMessage()
    
    lateinit private var laserSpot: Sprite3D
    
    /**
     * Physics time of the last sent laser message; starting at 0, the first message goes out once
     * physics time exceeds 250.
     */
    private var lastLaserTick = 0       
    
    /**
     * Must run before the first tick with a hit point, since laserSpot is lateinit and tick and
     * showSpot use it.
     */
    fun init(registry: TextureResourcesRegistry, spotColor: Int) {
        val texture = registry.get(spotTexture)
        laserSpot = ShaftUtils.createHudSprite(1f, 1f, ColorizedSpriteMaterial(texture, spotColor))        
    }
    
    override fun initComponent() {
        entity.run {
            gunParamsCalculator = getComponent(GunParamsCalculator::class)
            shaftAimingController = getComponent(ShaftAimingController::class)
            shaftAimingShotModule = getComponent(ShaftAimedShotModule::class)
            shaftTargetingSystem = getComponent(ShaftTargetingSystem::class)
            
            on(StartAimingMessage::class, 0, false) {
                enabled = true
            }
            
            on(StopAimingMessage::class, 0, false) {
                enabled = false
            }
        }
    }
    
    private fun enableLaser() {
        world.addTickFunction(this)
    }
    
    private fun disableLaser() {
        // Clears the aim data so readers through LocalLaserPointer see no target or lean after
        // aiming stops.
        target = null
        directionUp = 0f
        world.removeTickFunction(this)
        showSpot = false
    }
    
    override fun tick(time: Int, deltaMillis: Int) {
        val gunParams = gunParamsCalculator.getBarrelParams(0)
        
        // Must run before setSpotPosition, which reads the shared laserDirection that this call
        // fills.
        getLaserDirection(gunParams, laserDirection)
        directionUp = getDirectionUp(gunParams, laserDirection)
        
        val hasHitPoint = shaftTargetingSystem.hasHitPoint
        showSpot = hasHitPoint
        // Cleared first, so a tick without a hit point, or with a hit point but no tank, leaves no
        // stale target.
        target = null
        if (hasHitPoint) {
            val hitTarget = shaftTargetingSystem.target
            if (hitTarget != null) {
                target = hitTarget
                targetLocalHitPoint.init(shaftTargetingSystem.hitPoint)
                // Undoes the tank's interpolated transform, turning the world-space hit point into
                // tank-local coordinates.
                targetLocalHitPoint.transformInverseOrtho((hitTarget.getComponent(TankPhysicsComponent::class).interpolatedMatrix))
            }
            
            // The distance from the barrel origin picks the size: getSpotScale pairs 50 with 8 and
            // 5000 with 1, so after the multiplier those ends give 40 and 5.
            laserSpot.setScale(getSpotScale(gunParams.barrelOrigin.distance(shaftTargetingSystem.hitPoint)) * SPOT_SCALE_MULTIPLIER)
            // The spot goes just past the camera near plane along the laser, not at the hit point.
            setSpotPosition(gunParams.barrelOrigin)              
        }
        
        // Throttles messages: with lastLaserTick at 1000, the next send happens at physics time
        // 1251 or later.
        if (timeToLaserTick()) {
            lastLaserTick = world.physicsTime
            // When a tank is hit, the message carries that tank's user and local hit point with a
            // zero projection; otherwise it carries only the vertical projection.
            if (hasHitPoint && target != null) {
                updateShaftLaserMessage.projectionOnVerticalAxis = 0f
                updateShaftLaserMessage.target = target!!.user
                updateShaftLaserMessage.targetHitPoint = targetLocalHitPoint
            } else {
                updateShaftLaserMessage.projectionOnVerticalAxis = directionUp
                updateShaftLaserMessage.target = null
                updateShaftLaserMessage.targetHitPoint = null
            }
            
            entity.send(updateShaftLaserMessage)
        }
    }
    
    private fun timeToLaserTick(): Boolean {
        return world.physicsTime > lastLaserTick + UPDATE_PERIOD_MS
    }
    
    /**
     * Builds a rotation about the elevation axis by the interpolated pitch in the shared matrix,
     * then multiplies the gun direction by it into result.
     */
    private fun getLaserDirection(gunParams: GlobalGunParams, result: Vector3) {
        val axis = gunParams.elevationAxis
        matrix.init(axis, shaftAimingController.interpolatedBarrelPitch)
        
        val direction = gunParams.direction
        result.x = matrix.m00 * direction.x + matrix.m01 * direction.y + matrix.m02 * direction.z
        result.y = matrix.m10 * direction.x + matrix.m11 * direction.y + matrix.m12 * direction.z
        result.z = matrix.m20 * direction.x + matrix.m21 * direction.y + matrix.m22 * direction.z
    }
    
    /**
     * Returns the dot product of the laser direction with the up axis, so a laser lying exactly
     * along the barrel gives 0.
     */
    private fun getDirectionUp(gunParams: GlobalGunParams, laserDirection: Vector3): Float {        
        val rightAxis = gunParams.elevationAxis
        val barrelDirection = gunParams.direction
        
        // Up = Right x BarrelDirection
        upAxis.x = rightAxis.y * barrelDirection.z - rightAxis.z * barrelDirection.y
        upAxis.y = rightAxis.z * barrelDirection.x - rightAxis.x * barrelDirection.z
        upAxis.z = rightAxis.x * barrelDirection.y - rightAxis.y * barrelDirection.x                
        
        return laserDirection.x * upAxis.x + laserDirection.y * upAxis.y + laserDirection.z * upAxis.z
    }
    
    /**
     * Pairs the near distance with the large scale, so closer hits get a bigger spot.
     */
    private fun getSpotScale(spotDistance: Float): Float {
        return mapValue(spotDistance, MIN_SPOT_DISTANCE, MAX_SPOT_DISTANCE,
                MAX_SPOT_SCALE, MIN_SPOT_SCALE)
    }
    
    /**
     * Позиция пятна = начало лазера + (ближняя плоскость камеры + 4) * (направление лазера)
     */
    private fun setSpotPosition(laserOrigin: Vector3) {
        // With a near clipping distance of 10, the spot sits 14 units along the laser from its
        // origin.
        val hintNearPlaneOffset = world.camera.nearClipping + 4
        
        spotPosition.init(laserOrigin).apply {
            x += laserDirection.x * hintNearPlaneOffset
            y += laserDirection.y * hintNearPlaneOffset
            z += laserDirection.z * hintNearPlaneOffset
        }
        
        laserSpot.setPosition(spotPosition)
    }    
    
    companion object {        
        private val spotTexture = EmbeddedResources.getBitmapProvider(R.raw.laser_spot)
        
        private const val MAX_SPOT_DISTANCE = 5000f
        private const val MIN_SPOT_DISTANCE = 50f
        private const val SPOT_SCALE_MULTIPLIER = 5f
        private const val MAX_SPOT_SCALE = 8f
        private const val MIN_SPOT_SCALE = 1f
        
        /**
         * Scratch objects shared by every instance and overwritten during each tick, so their
         * values mean nothing between calls.
         */
        private val matrix = Matrix3()
        private val laserDirection = Vector3()
        private val spotPosition = Vector3()
        private val upAxis = Vector3()
        
        private const val UPDATE_PERIOD_MS = 250
    }
    
    
}
