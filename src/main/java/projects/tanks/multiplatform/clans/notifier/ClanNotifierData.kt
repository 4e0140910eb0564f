/*
 * Carries one user's clan state: membership, the clan's id, name, tag, flag, creator and
 * description, lists of incoming and outgoing request ids, allowed actions and join limits. The
 * full constructor fills every field. The empty constructor leaves the three lists unset, so they
 * must be assigned before they are read.
 */
package projects.tanks.multiplatform.clans.notifier

import projects.tanks.multiplatform.clans.clan.permissions.ClanAction

class ClanNotifierData {
	/**
	 * Because this list is lateinit, like clanIncoming and clanOutgoing, reading it before
	 * assignment throws UninitializedPropertyAccessException.
	 */
	lateinit var clanAction: List<ClanAction>
	var clanId: Long = 0L
	lateinit var clanIncoming: List<Long>
	var clanMember: Boolean = false
	var clanName: String? = null
	lateinit var clanOutgoing: List<Long>
	var clanTag: String? = null
	var creatorId: Long = 0L
	var description: String? = null
	var flagId: Long = 0L
	var incomingRequestEnabled: Boolean = false
	var maxMembers: Int = 0
	var minRankForJoinClan: Int = 0
	var restrictionTimeJoinClan: Long = 0L
	var userId: Long = 0L
	
	/**
	 * Leaves numbers at zero, flags false, strings null and the three lists unset.
	 */
	constructor()
	
	constructor(
		clanAction: List<ClanAction>,
		clanId: Long,
		clanIncoming: List<Long>,
		clanMember: Boolean,
		clanName: String?,
		clanOutgoing: List<Long>,
		clanTag: String?,
		creatorId: Long,
		description: String?,
		flagId: Long,
		incomingRequestEnabled: Boolean,
		maxMembers: Int,
		minRankForJoinClan: Int,
		restrictionTimeJoinClan: Long,
		userId: Long
	) {
		this.clanAction = clanAction
		this.clanId = clanId
		this.clanIncoming = clanIncoming
		this.clanMember = clanMember
		this.clanName = clanName
		this.clanOutgoing = clanOutgoing
		this.clanTag = clanTag
		this.creatorId = creatorId
		this.description = description
		this.flagId = flagId
		this.incomingRequestEnabled = incomingRequestEnabled
		this.maxMembers = maxMembers
		this.minRankForJoinClan = minRankForJoinClan
		this.restrictionTimeJoinClan = restrictionTimeJoinClan
		this.userId = userId
	}
	
	/**
	 * Reads all three lateinit lists, so calling it on an object from the empty constructor before
	 * they are set throws.
	 */
	override fun toString(): String {
		var s = "ClanNotifierData ["
		s += "clanAction = $clanAction "
		s += "clanId = $clanId "
		s += "clanIncoming = $clanIncoming "
		s += "clanMember = $clanMember "
		s += "clanName = $clanName "
		s += "clanOutgoing = $clanOutgoing "
		s += "clanTag = $clanTag "
		s += "creatorId = $creatorId "
		s += "description = $description "
		s += "flagId = $flagId "
		s += "incomingRequestEnabled = $incomingRequestEnabled "
		s += "maxMembers = $maxMembers "
		s += "minRankForJoinClan = $minRankForJoinClan "
		s += "restrictionTimeJoinClan = $restrictionTimeJoinClan "
		s += "userId = $userId "
		s += "]"
		return s
	}
}
