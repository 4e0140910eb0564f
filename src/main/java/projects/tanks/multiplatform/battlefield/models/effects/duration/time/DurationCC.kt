/*
 * Holds how long an effect lasts in milliseconds, plus a flag marking it as infinite, and gives a
 * text form for logging.
 */
package projects.tanks.multiplatform.battlefield.models.effects.duration.time

open class DurationCC {
    var durationTimeInMs: Int = 0
    /**
     * With the no-argument constructor, both fields keep these defaults: a duration of 0 ms that
     * is not infinite.
     */
    var infinite: Boolean = false

    constructor() {}

    constructor(durationTimeInMs: Int, infinite: Boolean) {
        this.durationTimeInMs = durationTimeInMs
        this.infinite = infinite
    }

    override fun toString(): String {
        var _output_ = "DurationCC ["
        _output_ += "durationTimeInMs = $durationTimeInMs "
        _output_ += "infinite = $infinite "
        _output_ += "]"
        return _output_
    }


}
