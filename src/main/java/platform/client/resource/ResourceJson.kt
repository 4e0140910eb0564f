/*
 * Data holder for one resource's id, version, optional flag, name and dependencies.
 */
package platform.client.resource

class ResourceJson(
    val id: Long = 0,
    val version: Long = 0,
    val optional: Boolean = false,
    val name: String = "",
    val dependencies: Array<Long> = arrayOf()
) : JsonData
