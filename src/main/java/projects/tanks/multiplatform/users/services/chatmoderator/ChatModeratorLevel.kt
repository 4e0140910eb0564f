/*
 * Lists the chat moderator levels, with NONE first; enum order sets each level's ordinal.
 */
package projects.tanks.multiplatform.users.services.chatmoderator

enum class ChatModeratorLevel {
  NONE,
  COMMUNITY_MANAGER,
  BATTLE_ADMINISTRATOR,
  BATTLE_MODERATOR,
  BATTLE_CANDIDATE,
  ADMINISTRATOR,
  MODERATOR,
  CANDIDATE,
  EVENT_CHAT_ADMIN,
  EVENT_CHAT_MODERATOR,
  EVENT_CHAT_CANDIDATE
}
