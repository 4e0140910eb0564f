/*
 * Names five flag events: taken, lost, returned, captured and returned-by.
 */
package alternativa.tanks.models.battle.ctf

enum class FlagMessageType {
    TAKEN,
    LOST,
    RETURNED,
    CAPTURED,
    RETURNED_BY,
}
