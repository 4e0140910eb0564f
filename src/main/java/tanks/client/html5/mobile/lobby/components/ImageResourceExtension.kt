/*
 * Declares top-level service properties shared by lobby code. Two PlatformHandler instances are
 * told apart by the "ui" and "spaces" keys, and the resource loader is looked up with a null key.
 */
package tanks.client.html5.mobile.lobby.components

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.resources.resource.ResourceLoaderService

val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

val spaceHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

val resourceLoaderService: ResourceLoaderService by ServiceDelegate(ResourceLoaderService::class, null)
