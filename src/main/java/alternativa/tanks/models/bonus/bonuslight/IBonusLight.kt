/*
 * Contract for objects that can supply their bonus light settings.
 */
package alternativa.tanks.models.bonus.bonuslight

interface IBonusLight {
    val bonusLight: BonusLight
}
