/*
 * Entity message carrying the newly scaled recoil force after a buff change.
 */
package alternativa.tanks.models.weapon.common

import alternativa.tanks.entity.EntityMessage

class WeaponRecoilChangedMessage(val recoilForce: Float) : EntityMessage
