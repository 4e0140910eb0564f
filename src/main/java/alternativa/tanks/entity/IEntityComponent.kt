/*
 * Marker type that bounds component lookups on BattleEntity.
 */
package alternativa.tanks.entity

interface IEntityComponent
