/*
 * Exposes an effect's duration, in milliseconds, to code that reads it through this interface.
 */
package alternativa.tanks.models.effects.durationTicks

interface IDurationInTicks {
    val durationTimeInMs: Int
}
