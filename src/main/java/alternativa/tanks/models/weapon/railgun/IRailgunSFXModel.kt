/*
 * Exposes railgun effects data through a single getter returning RailgunSFXData.
 */
package alternativa.tanks.models.weapon.railgun

interface IRailgunSFXModel {

    fun getSfxData(): RailgunSFXData
}
