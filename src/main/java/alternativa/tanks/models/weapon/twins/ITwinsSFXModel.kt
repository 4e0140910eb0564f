/*
 * Declares a single call that loads and returns TwinsSFXData.
 */
package alternativa.tanks.models.weapon.twins

interface ITwinsSFXModel {
    fun loadSFXData(): TwinsSFXData
}
