/*
 * Read-only description of a resource, whose type, subtype, id, version and optional flag are used
 * to build loader resource info.
 */
package platform.client.resource

interface ResourceMetadata {

    /**
     * Raw resource type.
     */
    val type: Int

    val subType: Int

    val id: Long

    val version: Long

    val optional: Boolean

    val name: String

    val dependencies: List<Long>
}
