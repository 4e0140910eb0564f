/*
 * Gives access to a model's Thunder shot effects data.
 */
package alternativa.tanks.models.weapon.thunder

interface ThunderSfx {
    val sfxData: ThunderSFXData
}
