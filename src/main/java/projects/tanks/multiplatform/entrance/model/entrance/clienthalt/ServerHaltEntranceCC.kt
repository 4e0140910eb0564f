/*
 * Holds the serverHalt flag, which is false unless the secondary constructor sets it, and prints
 * it in toString.
 */
package projects.tanks.multiplatform.entrance.model.entrance.clienthalt

open class ServerHaltEntranceCC() {

    constructor(serverHalt : Boolean) : this() {
        this.serverHalt = serverHalt
    }

    var serverHalt : Boolean = false


    override fun toString(): String {
        return "ServerHaltEntranceCC [" + "serverHalt = $serverHalt" + " ]"
    }

}
