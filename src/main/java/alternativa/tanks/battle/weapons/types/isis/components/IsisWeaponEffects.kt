/*
 * Drives the visuals of an Isis weapon: a muzzle spark, a spark on the target and a beam between
 * them. Callbacks keep these in place each frame, reading the muzzle position and the current
 * target. Messages from the owning entity switch which visuals show: idle fire shows only the
 * muzzle spark, while a new target shows all three in heal or damage style. Stop fire and weapon
 * disabled remove all three and clear the target. init must run before any of these messages
 * arrive, because the sparks and sfxData are only set there.
 */
package alternativa.tanks.battle.weapons.types.isis.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.effects.AnimatedSpriteEffect
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.isis.effects.FadingIsisBeamEffect
import alternativa.tanks.battle.weapons.types.isis.effects.IsisBeamEffect
import alternativa.tanks.battle.weapons.types.isis.effects.IsisSparkEffect
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.NewTargetMessage
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.UpdateTargetMessage
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.isis.IsisSfxData

class IsisWeaponEffects : EntityComponent() {

    @JvmField
    val beam: FadingIsisBeamEffect = FadingIsisBeamEffect(IsisBeamEffect(::beamPositionUpdater), FADE_TIME)

    lateinit var muzzleSpark: IsisSparkEffect
    lateinit var targetSpark: IsisSparkEffect

    lateinit var gunParamsCalculator: GunParamsCalculator
    lateinit var sfxData: IsisSfxData
    lateinit var isisTargetLocalPoint: IsisTargetLocalPoint

    @JvmField
    var target: BattleEntity? = null

    fun init(sfxData: IsisSfxData) {
        this.sfxData = sfxData
        muzzleSpark = createSparkEffect(sfxData.idleMuzzle, ::muzzleSparkPositionUpdater)
        targetSpark = createSparkEffect(sfxData.healTarget, ::targetSparkPositionUpdater)
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        isisTargetLocalPoint = entity.getComponent(IsisTargetLocalPoint::class)

        entity.on(WeaponDisabledMessage::class, 0, false) { stopFire() }
        entity.on(IdleFireMessage::class, 0, false) { idleFire() }
        entity.on(NewTargetMessage::class, 0, false) { newTarget(it) }
        entity.on(UpdateTargetMessage::class, 0, false) { updateTarget(it) }
        entity.on(StopFireMessage::class, 0, false) { stopFire() }
        entity.on(WeaponBuffedMessage::class, 0, false) { beam.setBuffedMode(it.buffed) }
    }

    private fun createSparkEffect(animation: TextureAnimation, positionUpdater: (Object3D, GameCamera, Int) -> Unit): IsisSparkEffect {
        // Both sparks are square sprites, SPARK_SIZE on each side, wrapped with the same FADE_TIME
        // as the beam.
        return IsisSparkEffect(AnimatedSpriteEffect(SPARK_SIZE, SPARK_SIZE, animation, loopsCount = 0, positionUpdater = positionUpdater), FADE_TIME)
    }

    private fun idleFire() {
        // Idle fire drops the target and removes the target spark and beam, but keeps the muzzle
        // spark and switches it to the idle animation.
        target = null
        targetSpark.kill()
        beam.kill()
        showMuzzleSpark(sfxData.idleMuzzle)
    }

    fun newTarget(m: NewTargetMessage) {
        val activeState = m.activeState
        // Any state other than HEAL takes the damage muzzle and target effects.
        val healMuzzle = if (activeState == IsisActiveState.HEAL)
            sfxData.healMuzzle
        else
            sfxData.damageMuzzle

        showMuzzleSpark(healMuzzle)

        val healTarget = if (m.activeState == IsisActiveState.HEAL)
            sfxData.healTarget
        else
            sfxData.damageTarget

        showTargetSpark(healTarget)
        showBeam(m.activeState)

        // The target is stored last, the same way an UpdateTargetMessage stores it, so the
        // updaters follow it from then on.
        updateTarget(m.target)
    }

    private fun showBeam(activeState: IsisActiveState) {
        when (activeState) {
            // HEAL and DAMAGE pass 1 and -1 with their shafts; any other state keeps the previous
            // material, yet the beam is still shown.
            IsisActiveState.HEAL -> beam.effect.setMaterial(sfxData.healShaft, 1)
            IsisActiveState.DAMAGE -> beam.effect.setMaterial(sfxData.damageShaft, -1)
            else -> {
            }
        }
        beam.show(world)
    }

    private fun updateTarget(m: UpdateTargetMessage) = updateTarget(m.target)

    private fun updateTarget(target: BattleEntity) {
        this.target = target
    }

    private fun showMuzzleSpark(animation: TextureAnimation) {
        muzzleSpark.show(world)
        muzzleSpark.effect.setAnimation(animation)
    }

    private fun showTargetSpark(animation: TextureAnimation) {
        targetSpark.show(world)
        targetSpark.effect.setAnimation(animation)
    }

    private fun stopFire() {
        // Clears the target as well as removing every effect, so nothing tracks the old target
        // afterwards.
        target = null
        muzzleSpark.kill()
        targetSpark.kill()
        beam.kill()
    }

    fun muzzleSparkPositionUpdater(sprite: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        sprite.setPosition(gunParamsCalculator.getBarrelParams(0).muzzlePosition)
    }

    fun targetSparkPositionUpdater(sprite: Object3D, camera: GameCamera, timeDeltaMs: Int) {
        target?.run {
            // globalHitPoint is one scratch vector in the companion, shared by every instance, so
            // its value holds only until the next call.
            BattleUtils.transformLocalPointToWorld(this, isisTargetLocalPoint.localPoint, globalHitPoint)
            sprite.setPosition(globalHitPoint)
        }
    }

    fun beamPositionUpdater(start: Vector3, end: Vector3) {
        // The start always follows barrel 0's muzzle, even when there is no target.
        start.init(gunParamsCalculator.getBarrelParams(0).muzzlePosition)
        target?.run {
            BattleUtils.transformLocalPointToWorld(this, isisTargetLocalPoint.localPoint, end)
        }
    }

    companion object {
        @JvmField
        val globalHitPoint = Vector3()
        const val FADE_TIME = 0.1f
        const val SPARK_SIZE = 150.0f
    }
}
