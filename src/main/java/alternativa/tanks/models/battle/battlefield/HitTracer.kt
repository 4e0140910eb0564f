/*
 * Singleton whose trace method takes possibly null hit-trace data and has an empty body.
 */
package alternativa.tanks.models.battle.battlefield

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.HitTraceData

object HitTracer {
  fun trace(hitTraceData: HitTraceData?) {
  }
}
