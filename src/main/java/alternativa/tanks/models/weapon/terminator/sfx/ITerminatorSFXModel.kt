/*
 * Exposes the three terminator sound clips as one read-only bundle.
 */
package alternativa.tanks.models.weapon.terminator.sfx

interface ITerminatorSFXModel {
    val sfxData: TerminatorSfxData
}
