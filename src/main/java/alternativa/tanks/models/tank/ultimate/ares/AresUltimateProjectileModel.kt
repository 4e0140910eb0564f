/*
 * Drives an Ares ultimate projectile facility by turning server events into messages on the game
 * mode entity. On load it converts splash parameters to client scale and hides the facility's
 * visual and ball explosion. It also makes sure a projectile world component exists, and it
 * announces a shell if the init params carry both endpoints. Server shots may have their start
 * point replaced by the owner's interpolated ultimate position when that owner is alive and near.
 * The start point is also moved to the end point when the end lies closer to the owner. Discharge,
 * explosion and dispel callbacks are forwarded as messages keyed by this object, and one instance
 * of each query is kept and resent on every call.
 */
package alternativa.tanks.models.tank.ultimate.ares

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.armor.components.ultimate.ares.AresProjectileHitType
import alternativa.tanks.battle.armor.components.ultimate.ares.component.AresProjectileWorldComponent
import alternativa.tanks.battle.armor.components.ultimate.ares.messages.AresUltimateShotMessage
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.queries.GetInterpolatedPosition
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.queries.InterpolatedPhysicsTransformQuery
import alternativa.tanks.battle.objects.queries.TankUltimatePositionQuery
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.facilities.BattleFacilities
import alternativa.tanks.models.battle.rugby.BallExplosion
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.ultimate.FacilityDispellEffect
import alternativa.tanks.models.ultimate.ICommonFacility
import alternativa.tanks.models.weapon.splash.SplashParams
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell.AresUltimateProjectileCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell.AresUltimateProjectileModelBase

class AresUltimateProjectileModel : AresUltimateProjectileModelBase(), ObjectLoadPostListener, ObjectUnloadListener, FacilityDispellEffect {

    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)

    /**
     * This is assigned in objectLoadedPost, and `shoot` reads it, so a shot arriving before load
     * would fail with an uninitialized lateinit property.
     */
    lateinit var splashParams: SplashParams

    private val stateQuery = GetTankState()
    private val positionQuery = GetInterpolatedPosition()
    private val transformQuery = InterpolatedPhysicsTransformQuery()
    private val ultimatePositionQuery = TankUltimatePositionQuery()

    override fun objectLoadedPost() {
        val params = initParam
        splashParams = params.getSplashParams()

        commonFacility().visualObject.visible = false
        currentObject.adapt(BallExplosion::class).enabled = false

        // The component is created only once per game mode entity, so later projectiles keep the
        // params and splash of the first one.
        if (!gameModeEntity.hasComponent(AresProjectileWorldComponent::class)) {
            gameModeEntity.createComponent(AresProjectileWorldComponent::class) {
                init(params, this@AresUltimateProjectileModel.splashParams)
            }
        }

        // If either endpoint is missing, no shell is announced on load, and a shell then appears
        // only through `shoot`.
        val position = params.position ?: return
        val endPosition = params.endPosition ?: return
        gameModeEntity.send(AresUltimateShellCreateMessage(
                currentObject,
                ownerEntity,
                commonFacility().team,
                position,
                endPosition,
                splashParams))
    }

    override fun objectUnloaded() {
        battleFacilities().removeCheckZone(currentObject)
    }

    override fun shoot(startPosition: Vector3, endPosition: Vector3) {
        val owner = ownerEntity
        // With an owner, the smoothed vector may then be overwritten by swapReverseMovement. When
        // smoothing was skipped, that vector is the startPosition argument itself, so the argument
        // is changed in place. Without an owner, the server start position is used as is.
        val position = if (owner != null) startPosition.getSmoothStartPosition(owner).apply { swapReverseMovement(owner, this, endPosition) } else startPosition
        owner?.send(AresUltimateShotMessage)

        gameModeEntity.send(AresUltimateShellCreateMessage(
                currentObject,
                owner,
                commonFacility().team,
                position,
                endPosition,
                splashParams))
    }

    override fun damageDischarge(targetIds: List<Long>) {
        gameModeEntity.send(AresUltimateShellEffectMessage(currentObject, targetIds, AresProjectileHitType.DAMAGE))
    }

    override fun healDischarge(targetIds: List<Long>) {
        gameModeEntity.send(AresUltimateShellEffectMessage(currentObject, targetIds, AresProjectileHitType.HEAL))
    }

    override fun explode(position: Vector3) {
        gameModeEntity.send(AresUltimateShellExplosionMessage(currentObject, position))
    }

    override fun createDispellEffects(position: Vector3) {
        gameModeEntity.send(AresUltimateShellDispelMessage(currentObject, position))
    }

    // Uses the client-side position when the server start position is close enough to the living owner
    private fun Vector3.getSmoothStartPosition(owner: BattleEntity): Vector3 {
        // For example, if a live owner is 60 units from the server start, the interpolated start
        // is used, but at 150 units the server point is kept because the limit is 100.
        return if (owner.isOwnerAlive() && distanceToOwner(owner, this) < MAX_POSITION_ERROR) {
            getInterpolatedStartPosition()
        } else {
            this
        }
    }

    /**
     * A tank counts as alive only in the ACTIVE or SEMI_ACTIVE state, and every other state
     * disables smoothing.
     */
    private fun BattleEntity.isOwnerAlive() = stateQuery.send(this).state.let { it == ClientTankState.ACTIVE || it == ClientTankState.SEMI_ACTIVE }

    private fun swapReverseMovement(owner: BattleEntity, startPosition: Vector3, endPosition: Vector3): Boolean {
        // For example, if the start is 80 from the owner and the end is 20, the start is
        // overwritten with the end's coordinates. The end vector stays unchanged, and callers
        // ignore the Boolean result.
        if (distanceToOwner(owner, endPosition) < distanceToOwner(owner, startPosition)) {
            startPosition.init(endPosition)
            return true
        }
        return false
    }

    private fun distanceToOwner(owner: BattleEntity, point: Vector3) = positionQuery.send(owner).position.distance(point)

    // Transforms the owner's local ultimate position by its interpolated transform
    private fun getInterpolatedStartPosition(): Vector3 {
        // ownerEntity is read again here, and if it is now null the result falls back to a new
        // zero vector.
        val position = ownerEntity?.run {
            Vector3().apply {
                val position = ultimatePositionQuery.send(this@run).position
                val matrix = transformQuery.send(this@run).matrix
                // Inside position.run, x, y and z refer to the source point rather than the vector
                // being filled. Because of this, assigning x first does not affect how y and z are
                // computed, and the rows apply rotation plus the m03, m13, m23 translation.
                x = position.run { matrix.m00 * x + matrix.m01 * y + matrix.m02 * z + matrix.m03 }
                y = position.run { matrix.m10 * x + matrix.m11 * y + matrix.m12 * z + matrix.m13 }
                z = position.run { matrix.m20 * x + matrix.m21 * y + matrix.m22 * z + matrix.m23 }
            }
        }
        return position ?: Vector3()
    }

    /**
     * Both radii are converted to client scale, the minimum percent passes through unchanged, and
     * the impact force is multiplied by 5e6.
     */
    private fun AresUltimateProjectileCC.getSplashParams() = splashParams.run {
        SplashParams(
                radiusOfMaxSplashDamage.toClientScale(),
                splashDamageRadius.toClientScale(),
                minSplashDamagePercent,
                splashImpactForce * 5e6f
        )
    }

    /**
     * The owner is resolved on every access and is null when there is no owner, the owner does not
     * adapt to ITankModel, or the tank has no entity.
     */
    private val ownerEntity: BattleEntity?
        get() = commonFacility().owner?.adaptOrNull(ITankModel::class)?.tankEntityOrNull

    private val gameModeEntity: BattleEntity
        get() = battleService.world.getGameModeEntity()

    private fun battleFacilities() = currentObject.space.rootObject.adapt(BattleFacilities::class)

    private fun commonFacility() = currentObject.adapt(ICommonFacility::class)

    companion object {
        // This is the distance limit used in getSmoothStartPosition, compared against the owner's
        // interpolated position.
        const val MAX_POSITION_ERROR = 100f
    }

}
