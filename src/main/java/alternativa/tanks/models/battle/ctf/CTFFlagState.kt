/*
 * The three states a CTF flag can be in: at its base, dropped, or carried.
 */
package alternativa.tanks.models.battle.ctf

enum class CTFFlagState {
    AT_BASE,
    DROPPED,
    CARRIED
}
