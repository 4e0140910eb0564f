/*
 * Contract for asking whether the active-after-death behavior is enabled.
 */
package alternativa.tanks.models.effects.activeafetrdeath

interface IActiveAfterDeath {

    fun isEnabled(): Boolean
}
