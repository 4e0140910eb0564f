/*
 * Holds two integer limits and a local flag, which FriendsModelBase registers as the model's
 * constructor data, and prints them in brackets.
 */
package projects.tanks.multiplatform.users.model.friends

class FriendsCC(
    var acceptedLimit: Int = 0,
    var incomingLimit: Int = 0,
    var local: Boolean = false
) {

    override fun toString(): String {
        var result = "FriendsCC [" +
                "acceptedLimit = " + acceptedLimit + " " +
                "incomingLimit = " + incomingLimit + " " +
                "local = " + local + " " +
                "]"
        return result
    }
}
