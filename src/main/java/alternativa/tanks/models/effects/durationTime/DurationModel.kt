/*
 * Supplies an effect's duration in milliseconds straight from the model's init parameters, through
 * IDuration.
 */
package alternativa.tanks.models.effects.durationTime

import projects.tanks.multiplatform.battlefield.models.effects.duration.time.DurationModelBase

open class DurationModel : DurationModelBase(), IDuration {

    override val durationTimeInMs: Int
        get() = initParam.durationTimeInMs

}
