/*
 * Callback that receives a Vector3 and serves as a per-tick position source.
 */
package alternativa.tanks.battle.tutorial

import alternativa.math.Vector3

typealias Vector3Provider = (Vector3) -> Unit
