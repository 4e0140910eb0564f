/*
 * Holds one clan's details as decoded for the showForeignClan call in ForeignClanModelBase, which
 * passes the whole object on to its subclass handler. Either constructor can create it; the
 * no-argument one leaves every field at its default and leaves name, tag and users unset until
 * they are assigned.
 */
package projects.tanks.multiplatform.clans.panel.foreignclan

import projects.tanks.multiplatform.clans.clan.clanmembersdata.UserData

class ForeignClanData() {

	var blocked : Boolean = false
	var createTime : Long = 0L
	var creatorId : Long = 0L
	var description : String? = null
	var flagId : Long = 0L
	var incomingRequestEnabled : Boolean = false
	var lightClanId : Long = 0L
	var maxMembers : Int = 0
	var memberClan : Boolean = false
	var minRankForAddClan : Int = 0
	/**
	 * name, tag and users are lateinit: reading any of them before it is assigned throws
	 * UninitializedPropertyAccessException, so they must be set after using the no-argument
	 * constructor.
	 */
	lateinit var name : String
	var reasonForBlocking : String? = null
	var requestInIncoming : Boolean = false
	var requestInOutgoing : Boolean = false
	lateinit var tag : String
	var timeBlocking : Long = 0L
	lateinit var users : List<UserData>


	/**
	 * Copies each argument into the field of the same name with no checks; description and
	 * reasonForBlocking are the only nullable ones.
	 */
	constructor(
		blocked : Boolean,
		createTime : Long,
		creatorId : Long,
		description : String?,
		flagId : Long,
		incomingRequestEnabled : Boolean,
		lightClanId : Long,
		maxMembers : Int,
		memberClan : Boolean,
		minRankForAddClan : Int,
		name : String,
		reasonForBlocking : String?,
		requestInIncoming : Boolean,
		requestInOutgoing : Boolean,
		tag : String,
		timeBlocking : Long,
		users : List<UserData>) : this(){
		this.blocked = blocked
		this.createTime = createTime
		this.creatorId = creatorId
		this.description = description
		this.flagId = flagId
		this.incomingRequestEnabled = incomingRequestEnabled
		this.lightClanId = lightClanId
		this.maxMembers = maxMembers
		this.memberClan = memberClan
		this.minRankForAddClan = minRankForAddClan
		this.name = name
		this.reasonForBlocking = reasonForBlocking
		this.requestInIncoming = requestInIncoming
		this.requestInOutgoing = requestInOutgoing
		this.tag = tag
		this.timeBlocking = timeBlocking
		this.users = users
	}

	/**
	 * Builds "field = value " pairs in declaration order, so a clan named X prints "name = X ";
	 * null fields print as null, and an unset lateinit field makes this throw.
	 */
	override fun toString():String{
		var result = "ForeignClanData ["
		result += "blocked = " + blocked + " "
		result += "createTime = " + createTime + " "
		result += "creatorId = " + creatorId + " "
		result += "description = " + description + " "
		result += "flagId = " + flagId + " "
		result += "incomingRequestEnabled = " + incomingRequestEnabled + " "
		result += "lightClanId = " + lightClanId + " "
		result += "maxMembers = " + maxMembers + " "
		result += "memberClan = " + memberClan + " "
		result += "minRankForAddClan = " + minRankForAddClan + " "
		result += "name = " + name + " "
		result += "reasonForBlocking = " + reasonForBlocking + " "
		result += "requestInIncoming = " + requestInIncoming + " "
		result += "requestInOutgoing = " + requestInOutgoing + " "
		result += "tag = " + tag + " "
		result += "timeBlocking = " + timeBlocking + " "
		result += "users = " + users + " "
		result += "]"
		return result
	}

}
