/*
 * Exposes a model's ExplosionData through one read-only property.
 */
package alternativa.tanks.models.tank.explosion

import alternativa.tanks.battle.objects.tank.ExplosionData

interface ITankExplosionModel {
    val explosionData: ExplosionData
}
