/*
 * Tints a tank skin by its temperature. Temperature arrives through ChangeTemperatureMessage and
 * can be read back through GetTemperature. While the entity is in battle, each tick blends
 * targetTransform between the neutral UNIT and the heat or frost transform, then eases
 * currentTransform toward it. The skin gets currentTransform once at start, and later ticks change
 * that same instance in place. init must run before any tick with a nonzero temperature, because
 * only then are the lateinit transforms read.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.geom.ColorTransform
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.temperature.ChangeTemperatureMessage
import kotlin.math.abs

class TemperatureColorTransformerComponent : EntityComponent(), TickFunction {

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    /**
     * Set only by init; unread while temperature is zero, since the when branch is not taken.
     */
    private lateinit var heatColorTransform: ColorTransform
    private lateinit var frostColorTransform: ColorTransform
    /**
     * This instance is sent to the skin in startComponent, so it must be mutated, never
     * reassigned.
     */
    private val currentTransform = ColorTransform()
    private val targetTransform = ColorTransform()

    private var temperature = 0.0f

    fun init(heatColorTransform: ColorTransform, frostColorTransform: ColorTransform) {
        this.heatColorTransform = heatColorTransform
        this.frostColorTransform = frostColorTransform
    }

    override fun initComponent() {
        entity.on(AddToBattleMessage::class, 0, false) { addToBattle(it) }
        entity.on(RemoveFromBattleMessage::class, 0, false) { removeFromBattle(it) }
        entity.on(ChangeTemperatureMessage::class, 0, false) { changeTemperature(it) }
        entity.on(GetTemperature::class, 0, false) { it.temperature = temperature }
    }

    override fun startComponent() {
        entity.send(SkinColorTransformMessage(currentTransform))
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addTickFunction(this)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        // Leaving battle clears temperature and snaps both transforms to neutral, so re-entry
        // starts untinted instead of easing back from the old colour.
        temperature = 0.0f
        world.removeTickFunction(this)
        resetColorTransform()
    }

    private fun resetColorTransform() {
        targetTransform.copyFrom(UNIT)
        currentTransform.copyFrom(UNIT)
    }

    private fun changeTemperature(m: ChangeTemperatureMessage) {
        this.temperature = m.temperature
    }

    override fun tick(time: Int, deltaMillis: Int) {
        setColorTransformByTemperature(temperature)
    }

    private fun setColorTransformByTemperature(temperature: Float) {
        // The sign picks the palette: below zero uses frost, above zero uses heat, exactly zero
        // uses neutral.
        val transform = when {
            temperature == 0.0f -> UNIT
            temperature < 0.0f -> frostColorTransform
            else -> heatColorTransform
        }
        // The magnitude is the blend weight; for example, temperature -0.5 gives a target halfway
        // between UNIT and frost.
        interpolate(targetTransform, UNIT, transform, abs(temperature))
        // Current transform gradually approaches the target one
        interpolate(currentTransform, currentTransform, targetTransform, 0.03f)
    }

    /**
     * Blends a and b into target per channel. It still works when target is a, because each
     * channel reads its own inputs before writing.
     */
    private fun interpolate(target: ColorTransform, a: ColorTransform, b: ColorTransform, t: Float) {
        target.redMultiplier = a.redMultiplier + (b.redMultiplier - a.redMultiplier) * t
        target.greenMultiplier = a.greenMultiplier + (b.greenMultiplier - a.greenMultiplier) * t
        target.blueMultiplier = a.blueMultiplier + (b.blueMultiplier - a.blueMultiplier) * t
        target.redOffset = a.redOffset + (b.redOffset - a.redOffset) * t
        target.greenOffset = a.greenOffset + (b.greenOffset - a.greenOffset) * t
        target.blueOffset = a.blueOffset + (b.blueOffset - a.blueOffset) * t
    }

    companion object {
        /**
         * A default-constructed transform that serves as the neutral endpoint for zero temperature
         * and for reset.
         */
        private val UNIT = ColorTransform()
    }
}
