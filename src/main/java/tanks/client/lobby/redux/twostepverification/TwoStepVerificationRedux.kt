/*
 * Length of the two-step verification security code, shared across this package.
 */
package tanks.client.lobby.redux.twostepverification

const val SECURITY_CODE_LENGTH = 6
