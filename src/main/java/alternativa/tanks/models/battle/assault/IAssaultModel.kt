/*
 * Callbacks for flag pickup timeouts, base-zone entry and exit, and flag touches.
 */
package alternativa.tanks.models.battle.assault

interface IAssaultModel {
    fun onPickupTimeoutPassed(flagId: Int)
    fun onEnterFlagBaseZone()
    fun onLeaveFlagBaseZone()
    fun onFlagTouch(flagId: Int)
}
