/*
 * Extension properties turn Int and Float values into the two time units, and a seconds-typed
 * random passes the bounds to the Float random of alternativa.math.
 */
@file:JvmName("TimeunitsKt")

package alternativa.client.timeunits

import alternativa.math.random

val Int.millis: Milliseconds
    get() = Milliseconds(this.toLong())

val Int.seconds: Seconds
    get() = Seconds(this.toFloat())
val Float.seconds: Seconds
    get() = Seconds(this)

fun random(from: Seconds, to: Seconds): Seconds = Seconds(random(from.value, to.value))

/**
 * Returns a plain Float rather than Seconds, so 250 gives 0.25.
 */
fun Int.msToSeconds(): Float = this*0.001f
