/*
 * Server control commands act by executing against the shared channel context.
 */
package alternativa.client.network.command

import alternativa.client.network.ControlChannelContext

interface IServerControlCommand {
    fun execute(context: ControlChannelContext)
}
