/*
 * Extends UserStat with a user's identity fields: moderator level, clan tag, premium flag, rank
 * and uid. chatModeratorLevel and uid are lateinit, so after the no-argument constructor they must
 * be assigned before use, or reading them throws.
 */
package projects.tanks.multiplatform.battleservice.model.statistics

import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

@Suppress("FoldInitializerAndIfToElvis")
class UserInfo() : UserStat() {
	lateinit var chatModeratorLevel: ChatModeratorLevel
	var clanTag: String? = null
	var hasPremium: Boolean = false
	var rank: Byte = 0
	lateinit var uid: String

	constructor(
		chatModeratorLevel: ChatModeratorLevel,
		clanTag: String?,
		hasPremium: Boolean,
		rank: Byte,
		uid: String
	) : this() {
		this.chatModeratorLevel = chatModeratorLevel
		this.clanTag = clanTag
		this.hasPremium = hasPremium
		this.rank = rank
		this.uid = uid
	}

	override fun toString(): String {
		var result: String = "UserInfo [chatModeratorLevel = $chatModeratorLevel "
		result = result + "clanTag = $clanTag "
		result = result + "hasPremium = $hasPremium "
		result = result + "rank = $rank "
		result = result + "uid = $uid "
		// Inserts the parent's text before the closing bracket, so the UserStat fields appear
		// inside this object's brackets.
		result = result + super.toString()
		result = result + "]"
		return result
	}
}
