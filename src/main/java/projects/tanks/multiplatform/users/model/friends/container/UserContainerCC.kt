/*
 * Holds the user ids that both friends models receive as constructor data.
 */
package projects.tanks.multiplatform.users.model.friends.container

open class UserContainerCC() {
	

	/**
	 * The no-argument constructor leaves this unassigned, so reading it, including in toString,
	 * throws until it is set.
	 */
	lateinit var users: List<Long>;

	constructor(users: List<Long>): this() {
		this.users = users;
	}

	override fun toString(): String {
		var sb: StringBuilder = StringBuilder();
		sb.append("UserContainerCC [");
		
		
		sb.append("users = ").append(users).append(" ");
		
		
		sb.append("]");
		return sb.toString();
	}
}
