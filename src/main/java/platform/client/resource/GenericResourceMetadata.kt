/*
 * Describes one resource by its type, subtype, id, version, optional flag, name and dependency
 * ids.
 */
package platform.client.resource

class GenericResourceMetadata(
    override val type: Int,
    override val subType: Int = 0,
    override val id: Long,
    override val version: Long,
    override val optional: Boolean,
    override val name: String,
    override val dependencies: List<Long> = emptyList()
) : ResourceMetadata, JsonData {
    /**
     * Builds the metadata from a parsed JSON record, copying its dependencies into a new list.
     */
    constructor(
        type: Int,
        subType: Int,
        jsonData: ResourceJson
    ) : this(
        type,
        subType,
        jsonData.id,
        jsonData.version,
        jsonData.optional,
        jsonData.name,
        jsonData.dependencies.toList()
    )
}
