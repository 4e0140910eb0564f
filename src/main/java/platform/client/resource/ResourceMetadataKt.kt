/*
 * Builds a loader-side ResourceInfo from metadata, dropping the name and dependencies.
 */
@file:JvmName("ResourceMetadataKt")

package platform.client.resource

import alternativa.resources.ResourceInfo

val ResourceMetadata.resourceInfo: ResourceInfo
    get() = ResourceInfo(type, subType, id, version, optional)
