/*
 * Control command holding a log level, channel and message, all mutable.
 */
package alternativa.client.network.command.control.client

import alternativa.client.network.command.ControlCommand

class LogCommand(var level: Int, var channel: String, var message: String) : ControlCommand(ControlCommand.CL_LOG, "Log")
