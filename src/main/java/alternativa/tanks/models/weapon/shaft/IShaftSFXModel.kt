/*
 * Exposes the Shaft sound and visual effect data that ShaftModel passes into its weapon configs.
 */
package alternativa.tanks.models.weapon.shaft

interface IShaftSFXModel {
    val sfxData: ShaftSFXData
}
