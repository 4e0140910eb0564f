/*
 * Marker interface tagging commands that belong to connection initialisation.
 */
package alternativa.client.network.command

interface IConnectionInitCommand {
}
