/*
 * Four effect states; the declaration order fixes each ordinal and the order of values().
 */
package alternativa.tanks.models.domination.sfx

enum class WanderingEffectMode {
    TURNING_ON,
    WORKING,
    TURNING_OFF,
    DISABLED
}
