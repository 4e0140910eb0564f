/*
 * Declares no members, so it serves only as a marker type.
 */
package alternativa.client.resource

interface IResource
