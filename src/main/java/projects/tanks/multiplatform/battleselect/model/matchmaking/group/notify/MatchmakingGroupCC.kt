/*
 * Holds the group's user list as the MatchmakingGroup constructor parameter. users must be set
 * before toString, which for an empty list returns "MatchmakingGroupCC [users = [] ]".
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

/**
 * Параметр конструктора для модели MatchmakingGroup
 */
class MatchmakingGroupCC {
  lateinit var users: List<MatchmakingUserData>

  constructor()

  constructor(users: List<MatchmakingUserData>) {
    this.users = users
  }

  override fun toString(): String {
    var _temp_string: String = "MatchmakingGroupCC ["
    _temp_string += "users = ${users} "
    _temp_string += "]"
    return _temp_string
  }
}
