/*
 * Holds an entity's health and maximum health. Health is clamped to [0, maxHealth] and the maximum
 * to at least 0. Messages can set either value or ask for health and fullness.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SetMaxHealthMessage
import alternativa.tanks.entity.EntityComponent

class HealthComponent : EntityComponent() {

    /**
     * Lowering the max drags health down with it: health 80 followed by max 50 leaves health at
     * 50. Raising the max never raises health.
     */
    var maxHealth = 1f
        private set(value) {
            field = value.coerceAtLeast(0f)
            if (health > field) {
                health = field
            }
        }

    /**
     * Out-of-range writes are clamped, not rejected: with a max of 100, writing 150 stores 100 and
     * writing -5 stores 0.
     */
    var health = 1f
        private set(value) {
            field = value.coerceIn(0f, maxHealth)
        }

    /**
     * Sets only the maximum, so health keeps its current value (1 at construction) until a
     * SetHealthMessage arrives.
     */
    fun init(maxHealth: Float) {
        this.maxHealth = maxHealth
    }

    override fun initComponent() {
        entity.on(SetMaxHealthMessage::class) { maxHealth = it.maxHealth }
        entity.on(SetHealthMessage::class) { health = it.health }
        entity.on(GetHealth::class) { it.health = health }
        entity.on(IsFullHealth::class) { it.isFull = isFullHealth() }
    }

    /**
     * Counts as full within HEALTH_DELTA of the max: with max 100 and health 99.9995, the
     * difference of 0.0005 is below 0.001, so the result is true.
     */
    fun isFullHealth() = maxHealth - health < HEALTH_DELTA

    companion object {
        const val HEALTH_DELTA = 0.001f
    }
}
