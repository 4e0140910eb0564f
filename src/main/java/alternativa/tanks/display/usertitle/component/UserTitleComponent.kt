package alternativa.tanks.display.usertitle.component

import alternativa.math.Vector3

const val SHOW_HIDE_TIME_MS = 500.0f

val v = Vector3()

/**
 * Does nothing, so the vector keeps its value.
 */
val positionProviderStub: (Vector3) -> Unit = { }
