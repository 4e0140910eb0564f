/*
 * Carries an energy change, as an Int delta, to an entity.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

class AddEnergyMessage(val energyDelta: Int) : EntityMessage
