/*
 * Feeds the speed limits from each SpecificationMessage into the entity's max-speed and
 * max-turn-speed smoother components and exposes the smoothed max speed. initComponent must run
 * before maxSpeed is read or any message arrives, because it fills the lateinit smoother
 * references. A SpawnMessage resets both smoothers.
 */
package alternativa.tanks.battle.objects.tank.chassis.component

import alternativa.tanks.battle.objects.tank.components.MaxSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.components.MaxTurnSpeedSmootherComponent
import alternativa.tanks.battle.objects.tank.chassis.message.SpecificationMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.entity.EntityComponent

class SpeedCharacteristicsComponent : EntityComponent() {
    private lateinit var maxSpeedSmoother: MaxSpeedSmootherComponent
    private lateinit var maxTurnSpeedSmoother: MaxTurnSpeedSmootherComponent
    var specificationId: Int = 0

    override fun initComponent() {
        maxSpeedSmoother = entity[MaxSpeedSmootherComponent::class]
        maxTurnSpeedSmoother = entity[MaxTurnSpeedSmootherComponent::class]
        entity.on(::setSpecification)
        entity.on<SpawnMessage> { resetState() }
    }

    /**
     * Returns the smoother's current value, not the maxSpeed target taken from the latest
     * specification.
     */
    val maxSpeed: Float
        get() = maxSpeedSmoother.smoother.currentValue

    private fun resetState() {
        maxSpeedSmoother.smoother.reset()
        maxTurnSpeedSmoother.smoother.reset()
    }

    private fun setSpecification(m: SpecificationMessage) {
        m.specification.let {
            specificationId = m.specification.id
            // The setImmediately flag from the message goes unchanged to both smoothers, so speed
            // and turn speed are always set the same way.
            maxSpeedSmoother.setValue(it.maxSpeed, m.setImmediately)
            maxTurnSpeedSmoother.setValue(it.maxTurnSpeed, m.setImmediately)
        }
    }
}
