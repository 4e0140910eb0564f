/*
 * Map resource metadata where every field except type has a default, so only type is required.
 */
package platform.client.resource

data class MapResourceMetadata(
    override val type: Int,
    override val subType: Int = 0,
    override val id: Long = 0,
    override val version: Long = 0,
    override val optional: Boolean = false,
    override val name: String = "",
    override val dependencies: List<Long> = emptyList()
) : ResourceMetadata, JsonData
