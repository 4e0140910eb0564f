/*
 * Lets callers read an effect's duration in milliseconds without depending on the model class.
 */
package alternativa.tanks.models.effects.durationTime

interface IDuration {
    val durationTimeInMs: Int
}
