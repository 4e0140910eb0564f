/*
 * Gives read access to ricochet effect data.
 */
package alternativa.tanks.models.weapon.ricochet

interface IRicochetSFXModel {
    val sfxData: RicochetSFXData
}
