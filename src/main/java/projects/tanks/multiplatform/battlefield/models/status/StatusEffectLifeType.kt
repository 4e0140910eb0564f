/*
 * Three lifetime kinds a status effect may have, in this order.
 */
package projects.tanks.multiplatform.battlefield.models.status

enum class StatusEffectLifeType(
  ) {




  TEMPORARY,
  ACCUMULATIVE,
  STABLE
}
