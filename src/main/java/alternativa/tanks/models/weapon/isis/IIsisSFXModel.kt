/*
 * Provides the Isis effect data that IsisModel passes into CommonIsisConfig.
 */
package alternativa.tanks.models.weapon.isis

interface IIsisSFXModel {
    val sfxData: IsisSfxData
}
