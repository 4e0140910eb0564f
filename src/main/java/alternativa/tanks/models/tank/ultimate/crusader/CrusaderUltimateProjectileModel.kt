/*
 * Builds and drives a client-side projectile entity for a tank ultimate. When the packet loads, it
 * stores splash parameters and a battle-world entity that carries the projectile, straight-line
 * movement, collision filter and raycast hit components, then sends a create message if the server
 * supplied both points. Later, shoot re-sends the create message with a corrected start point, and
 * explode forwards the blast position. Both reach the entity stored with putData, and
 * objectUnloaded destroys that entity. SplashParams and BattleEntity are the shared state, so
 * onPacketLoaded must succeed before shoot or explode have any effect on the projectile.
 */
package alternativa.tanks.models.tank.ultimate.crusader

import alternativa.client.type.event
import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.PacketLoadedListener
import alternativa.client.model.impl.Model
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.armor.components.ultimate.ares.messages.AresUltimateShotMessage
import alternativa.tanks.battle.armor.components.ultimate.crusader.component.CrusaderProjectileComponent
import alternativa.tanks.battle.objects.queries.GetInterpolatedPosition
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.queries.InterpolatedPhysicsTransformQuery
import alternativa.tanks.battle.objects.queries.TankUltimatePositionQuery
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitCounter
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellHitDetector
import alternativa.tanks.battle.weapons.raycastshell.UniformStraightLineMovement
import alternativa.tanks.battle.weapons.types.twins.components.TwinsShellCollisionFilter
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.rugby.BallExplosion
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateShellCreateMessage
import alternativa.tanks.models.tank.ultimate.ares.AresUltimateShellExplosionMessage
import alternativa.tanks.models.ultimate.ICommonFacility
import alternativa.tanks.models.weapon.splash.SplashParams
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell.CrusaderUltimateProjectileCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell.CrusaderUltimateProjectileModelBase
import alternativa.client.type.adapt

class CrusaderUltimateProjectileModel : CrusaderUltimateProjectileModelBase(),
        PacketLoadedListener,
        ObjectUnloadListener,
        ObjectLoadPostListener {

    private val battleService by ServiceDelegate(BattleService::class)

    /**
     * Query instances are kept as fields and passed to send for each lookup instead of being built
     * per call.
     */
    private val stateQuery = GetTankState()
    private val positionQuery = GetInterpolatedPosition()
    private val transformQuery = InterpolatedPhysicsTransformQuery()

    private val ultimatePositionQuery = TankUltimatePositionQuery()

    override fun onPacketLoaded() {
        // With no tank owner nothing is stored, so later shoot and explode calls find no
        // BattleEntity and send nothing to a projectile.
        val ownerEntity = getOwnerEntity() ?: return

        val initParam = getInitParam()
        val splashParams = getSplashParams(initParam)
        // Stored so that shoot can pass the same parameters when it re-sends the create message.
        putData(SplashParams::class, splashParams)

        val entity = battleService.world.createEntity {
            it.createComponent(CrusaderProjectileComponent::class) {
                init(
                        facilityObject = Model.currentObject,
                        owner = ownerEntity,
                        shellCC = initParam,
                        splashParams = splashParams,
                        mesh = commonFacility().visualObject as Mesh
                )
            }
            it.createComponent(UniformStraightLineMovement::class)
            it.createComponent(TwinsShellCollisionFilter::class)
            it.createComponent(RaycastShell::class) {
                init(6)
            }
            it.createComponent(RaycastShellHitCounter::class) {
                init(1, 1)
            }
            it.createComponent(RaycastShellHitDetector::class)
        }
        // shoot, explode and objectUnloaded all reach the projectile through this stored entity.
        putData(BattleEntity::class, entity)

        // If either point is missing, the entity still exists but receives no create message until
        // shoot is called.
        val position = initParam.position ?: return
        val endPosition = initParam.endPosition ?: return
        entity.send(
                AresUltimateShellCreateMessage(
                        facilityObject = Model.currentObject,
                        owner = getOwnerEntity(),
                        team = commonFacility().team,
                        initPos = position,
                        explodePos = endPosition,
                        splashParams = splashParams
                )
        )
    }

    override fun objectLoadedPost() {
        // Hides the facility's own visual object and turns off its BallExplosion behaviour once
        // loading has finished.
        commonFacility().visualObject.visible = false
        Model.currentObject.adapt<BallExplosion>().enabled = false
    }

    override fun objectUnloaded() {
        // The safe call makes unloading a no-op when onPacketLoaded returned early and stored no
        // entity.
        getData(BattleEntity::class)?.let { battleService.world.destroyEntity(it) }
    }

    override fun shoot(startPosition: Vector3, endPosition: Vector3) {
        val ownerEntity = getOwnerEntity()
        var start = startPosition
        if (ownerEntity != null) {
            // Smoothing runs first and the swap second. The swap overwrites start in place, and
            // start may be the caller's startPosition object when no smoothing was applied.
            start = getSmoothStartPosition(ownerEntity, start)
            swapReverseMovement(ownerEntity, start, endPosition)
        }
        // The owner is notified of the shot even when no projectile entity was stored.
        ownerEntity?.send(AresUltimateShotMessage)
        getData(BattleEntity::class)?.send(
                AresUltimateShellCreateMessage(
                        facilityObject = Model.currentObject,
                        owner = ownerEntity,
                        team = commonFacility().team,
                        initPos = start,
                        explodePos = endPosition,
                        splashParams = getMandatoryData(SplashParams::class)
                )
        )
    }

    override fun explode(position: Vector3) {
        getData(BattleEntity::class)?.send(AresUltimateShellExplosionMessage(Model.currentObject, position))
    }

    /**
     * Example: with the owner ACTIVE and the server start 40 units from the owner's interpolated
     * position, the interpolated launch point is used. At 150 units, or if the tank is not alive,
     * the server point is kept.
     */
    private fun getSmoothStartPosition(owner: BattleEntity, serverStartPos: Vector3): Vector3 = when {
        isOwnerAlive(owner) && distanceToOwner(owner, serverStartPos) < MAX_POSITION_ERROR -> getInterpolatedStartPosition()
        else -> serverStartPos
    }

    /**
     * Only the ACTIVE and SEMI_ACTIVE states count as alive.
     */
    private fun isOwnerAlive(owner: BattleEntity): Boolean = send(stateQuery, owner).state.let {
        it == ClientTankState.ACTIVE || it == ClientTankState.SEMI_ACTIVE
    }

    // If the end point is nearer to the owner than the start point, the shell starts from the end point.
    private fun swapReverseMovement(owner: BattleEntity, startPosition: Vector3, endPosition: Vector3): Boolean =
            if (distanceToOwner(owner, endPosition) < distanceToOwner(owner, startPosition)) {
                // Example: if the owner is 50 from the start and 20 from the end, start takes the
                // end's coordinates, so initPos equals explodePos in the message that follows.
                startPosition.init(endPosition)
                true
            } else {
                false
            }

    /**
     * Distance is measured from the owner's interpolated position, not its physics position.
     */
    private fun distanceToOwner(owner: BattleEntity, point: Vector3) = send(positionQuery, owner).position.distance(point)

    private fun getInterpolatedStartPosition(): Vector3 {
        val result = Vector3()
        // Falls back to the zero vector when no owner entity is found.
        val ownerEntity = getOwnerEntity() ?: return result
        // The launch point comes back in the owner's local space and is turned into world space
        // below.
        val startPosition = send(ultimatePositionQuery, ownerEntity).position
        val transform = send(transformQuery, ownerEntity).matrix

        // Transform the local launch point by the owner's interpolated world matrix.
        result.x = transform.m00 * startPosition.x + transform.m01 * startPosition.y + transform.m02 * startPosition.z + transform.m03
        result.y = transform.m10 * startPosition.x + transform.m11 * startPosition.y + transform.m12 * startPosition.z + transform.m13
        result.z = transform.m20 * startPosition.x + transform.m21 * startPosition.y + transform.m22 * startPosition.z + transform.m23

        return result
    }

    /**
     * Both radii are converted with toClientScale. The max-damage radius comes from
     * radiusOfMaxSplashDamage, and the impact force is multiplied by a fixed 5e6f.
     */
    private fun getSplashParams(cc: CrusaderUltimateProjectileCC): SplashParams = with(cc.splashParams) {
        SplashParams(
                maxSplashDamageRadius = radiusOfMaxSplashDamage.toClientScale(),
                minSplashDamageRadius = splashDamageRadius.toClientScale(),
                minSplashDamagePercent = minSplashDamagePercent,
                maxSplashImpactForce = splashImpactForce * 5e6f
        )
    }

    /**
     * Null when the facility has no owner, the owner has no ITankModel, or that model has no tank
     * entity.
     */
    private fun getOwnerEntity(): BattleEntity? = commonFacility().owner?.adaptOrNull(ITankModel::class)?.tankEntityOrNull

    /**
     * Reads Model.currentObject, so every method here relies on being called while the current
     * object is this projectile's object.
     */
    private fun commonFacility() = Model.currentObject.adapt<ICommonFacility>()

    companion object {
        // Limit on the distance between the server start point and the owner before the smoothed
        // launch point is used.
        const val MAX_POSITION_ERROR = 100f
    }
}
