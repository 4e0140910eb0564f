/*
 * Gives other models access to the Smoky shot effect data.
 */
package alternativa.tanks.models.weapon.smoky.sfx

interface ISmokySFXModel {
    val sfxData: SmokySFXData
}
