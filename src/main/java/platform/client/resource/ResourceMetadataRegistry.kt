/*
 * Reads resource metadata from a JSON config and indexes it by id for lookup by id, name or type.
 * load fetches config/resources.json and deserializes each entry of its metadata array into a
 * class chosen by metadataClassName. It then hands the list to the constructor, which builds the
 * id map that every query reads.
 */
package platform.client.resource

import alternativa.resources.loader.impl.FileLoader
import com.google.gson.Gson
import org.json.JSONObject

class ResourceMetadataRegistry(
    resourcesMetadata: List<ResourceMetadata>
) {

    companion object {
        fun load(fileLoader: FileLoader): ResourceMetadataRegistry {
            val string = fileLoader.loadText("config/resources.json")
            val metadataArrayObject = JSONObject(string)
            val resourcesMetadata = metadataArrayObject.getJSONArray("metadata")
            val metadataObjects = Array(resourcesMetadata.length()) { index -> resourcesMetadata.getJSONObject(index) }
            val result = metadataObjects.map {
                val className = it.getString("metadataClassName")
                // Only the exact name MapResourceMetadata selects the map class; any other name
                // falls back to GenericResourceMetadata.
                val classType = if (className == "MapResourceMetadata") {
                    MapResourceMetadata::class.java
                } else {
                    GenericResourceMetadata::class.java
                }
                val metadata: ResourceMetadata = Gson().fromJson(it.toString(), classType)
                metadata
            }
            return ResourceMetadataRegistry(result)
        }
    }

    /**
     * With duplicate ids the later entry wins; insertion order is kept, so value scans follow file
     * order.
     */
    private val resourceMetadataById: Map<Long, ResourceMetadata> =
        resourcesMetadata.associateBy(ResourceMetadata::id)

    fun findByName(name: String): ResourceMetadata? {
        return resourceMetadataById.values.find { it.name == name }
    }

    fun getResourceMetadata(id: Long): ResourceMetadata {
        return resourceMetadataById[id] ?: error("No metadata for resource id $id")
    }

    fun getMapResourceMetadata(id: Long): MapResourceMetadata {
        // Fails both when the id is absent and when its entry is not map metadata.
        return resourceMetadataById[id] as? MapResourceMetadata
            ?: error("No map resource metadata with id $id")
    }

    fun getResourcesOfType(resourceType: Int): List<ResourceMetadata> {
        return resourceMetadataById.values.filter { it.type == resourceType }
    }
}
