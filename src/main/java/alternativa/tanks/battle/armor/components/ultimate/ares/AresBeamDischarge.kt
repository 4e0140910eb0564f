/*
 * A beam segment whose width constant the discharge effect also reapplies as the material's plane
 * width.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares

import alternativa.tanks.battle.weapons.effects.segment.Segment

class AresBeamDischarge : Segment(BEAM_WIDTH, 15000.0f) {

    companion object {
        const val BEAM_WIDTH = 100.0f
    }
}
