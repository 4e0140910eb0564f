/*
 * Kind of entry a TargetTankDamage reports for one target.
 */
package projects.tanks.multiplatform.battlefield.models.user.damageindicator

enum class DamageIndicatorType {DAMAGE,HEAL,DEBUG_INFO}
