/*
 * Entity message holding a mutable barrel index that defaults to zero.
 */
package alternativa.tanks.battle.weapons.types.scorpio.messages

import alternativa.tanks.entity.EntityMessage

class DummyRocketShotMessage(var barrelIndex: Int = 0) : EntityMessage
