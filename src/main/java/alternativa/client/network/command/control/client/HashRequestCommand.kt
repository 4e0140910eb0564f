/*
 * Client control command that carries two string lists, parameter names and parameter values, and
 * is also tagged as a connection-init command.
 */
package alternativa.client.network.command.control.client

import alternativa.client.network.command.ControlCommand
import alternativa.client.network.command.IConnectionInitCommand

import java.util.ArrayList

/**
 * The superclass call fixes the id to CL_HASH_REQUEST and the name to "Hash request".
 */
class HashRequestCommand(val parameterNames: ArrayList<String>,
                         val parameterValues: ArrayList<String>) : ControlCommand(ControlCommand.CL_HASH_REQUEST, "Hash request"), IConnectionInitCommand {
    override fun toString(): String {
        return "[HashRequestCommand id=$id, name=$name, parameterNames=$parameterNames, parameterValues=$parameterValues]"
    }
}
