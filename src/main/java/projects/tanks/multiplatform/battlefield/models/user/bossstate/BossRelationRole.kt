/*
 * Lists the roles a player can have in relation to the boss.
 */
package projects.tanks.multiplatform.battlefield.models.user.bossstate

public enum class BossRelationRole {
   VICTIM,
  INCARNATION,
  BOSS,
}
