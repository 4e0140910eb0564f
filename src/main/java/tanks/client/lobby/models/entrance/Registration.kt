/*
 * Declares the entry point that finds a free uid and hands it to a callback.
 */
package tanks.client.lobby.models.entrance

interface Registration {

    fun generateUniqueUidAndRegisterUser(onGeneratedUid: (String) -> Unit)

}
