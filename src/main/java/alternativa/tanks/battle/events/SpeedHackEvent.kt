/*
 * An event that carries a mutable list of integer deltas, which listeners may edit or replace.
 */
package alternativa.tanks.battle.events

class SpeedHackEvent(
    var deltas: MutableList<Int>
)
