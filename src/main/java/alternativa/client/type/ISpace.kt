/*
 * A space holds game objects by id, with one root object. It creates and destroys objects and
 * exposes a command sender. It also keeps resource references, takes error handlers and can be
 * closed.
 */
package alternativa.client.type

import alternativa.client.network.CommandSender
import alternativa.client.resource.IResource
import java.util.ArrayList

interface ISpace {
    fun addOnErrorHandler(handler: () -> Unit)
    fun close()
    fun createObject(objectId:Long, clientClass: IGameClass, name:String): IGameObject
    fun destroyObject(objectId: Long)
    val commandSender: CommandSender
    val id: Long
    fun getLoadedObject(id:Long):IGameObject
    fun getObject(id:Long):IGameObject?
    val objects: ArrayList<IGameObject>
    val rootObject: IGameObject
    val isRunning: Boolean
    fun saveResourceRefs(resources:Collection<IResource>)
}
