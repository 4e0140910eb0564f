/*
 * Receives the server halt notice at the entrance in an empty override; the class is
 * module-internal.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.clienthalt.ServerHaltEntranceModelBase

internal class ServerHaltEntranceModel() : ServerHaltEntranceModelBase() {
    override fun serverHalt() {
    }
}
