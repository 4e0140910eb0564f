/*
 * Checks QuestCategoriesUserModel in both directions against a real lobby store. setUp registers
 * the handlers and storage, starts the protocol, client, panel-model and lobby redux activators,
 * and builds the model on the store's gateway. It then puts the model in a GameObject whose space
 * records every command sent, instead of sending it anywhere. objectLoaded runs while that object
 * is current, so the model is bound to object 7 before any test runs. Each test idles the main
 * looper after acting, so work that was posted there runs before the assertions read the store or
 * the sent list.
 */
package tanks.client.lobby.models.lobby.quest

import alternativa.client.AlternativaClientActivator
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.CommandSender
import alternativa.client.network.command.SpaceCommand
import alternativa.client.resource.IResource
import alternativa.client.type.IGameClass
import alternativa.client.type.IGameObject
import alternativa.client.type.ISpace
import alternativa.client.type.impl.GameClass
import alternativa.client.type.impl.GameObject
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.StorageService
import alternativa.osgi.service.storage.StorageServiceImpl
import alternativa.protocol.osgi.AlternativaProtocolActivator
import android.os.Handler
import android.os.Looper
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import osgi.TanksPanelModelsBaseKtActivator
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryStatistic
import tanks.client.lobby.redux.LobbyReduxAndroidActivator
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.questcategory.QuestCategoriesActions

/**
 * The model between the server and the store: server data reaches the store through the gateway,
 * and the store's request reaches the server as a space command.
 */
@RunWith(RobolectricTestRunner::class)
class QuestCategoriesUserModelTest {

    /**
     * Commands the recording space's sender received, oldest first; RecordingSpace fills it and
     * the request test reads it.
     */
    private val sent = ArrayList<Any>()
    private lateinit var store: Store<TOState>
    private lateinit var model: QuestCategoriesUserModel
    private lateinit var gameObject: IGameObject

    @Before
    fun setUp() {
        val osgi = OSGi.instance
        osgi.registerService(PlatformHandler::class, PlatformHandler(Handler(Looper.getMainLooper())), "ui")
        osgi.registerService(PlatformHandler::class, PlatformHandler(Handler(Looper.getMainLooper())), "spaces")
        osgi.registerService(StorageService::class, StorageServiceImpl(RuntimeEnvironment.getApplication()))
        AlternativaProtocolActivator().start(osgi)
        AlternativaClientActivator().start(osgi)
        TanksPanelModelsBaseKtActivator().start()
        LobbyReduxAndroidActivator().start(osgi)
        @Suppress("UNCHECKED_CAST")
        store = osgi.getService(Store::class) as Store<TOState>
        @Suppress("UNCHECKED_CAST")
        val gateway = osgi.getService(ReduxToModelGateway::class) as ReduxToModelGateway<TOState>

        model = QuestCategoriesUserModel(gateway)
        // Object id 7, in a class with this model as its only model and a space that writes into
        // sent; the request test expects this 7 back as the command's object id.
        gameObject = GameObject(7L, GameClass(1L, arrayListOf<IModel>(model)), "quests", RecordingSpace(sent))
        // objectLoaded sits between setCurrentObject and popObject, so the model sees gameObject
        // while it loads, and the object is no longer current once setUp ends.
        Model.setCurrentObject(gameObject)
        model.objectLoaded()
        Model.popObject()
    }

    @Test
    fun serverStatisticReachesTheStoreKeyedByCategory() {
        // Two categories come in, 3 with 5 as its last value and 4 with 0; the first argument is
        // null in both.
        model.categoriesStatistic(listOf(QuestCategoryStatistic(null, 3L, 5), QuestCategoryStatistic(null, 4L, 0)))
        // Without this idle the update posted to the main looper would not run before the asserts,
        // and the store would still hold no statistic.
        shadowOf(Looper.getMainLooper()).idle()

        // Category 4 with 0 is still expected as a key, so a zero count must keep its entry rather
        // than drop it.
        assertEquals(setOf(3L, 4L), store.state.questCategories.statistic.keys)
        assertEquals(5, store.state.questCategories.statistic.getValue(3L).quests)
    }

    @Test
    fun statisticRequestIsSentForTheModelsObject() {
        store.dispatch(QuestCategoriesActions.RequestQuestCategoriesStatistic())
        shadowOf(Looper.getMainLooper()).idle()

        // single fails when no command or more than one command was sent, so the request must
        // produce exactly one SpaceCommand.
        val command = sent.single() as SpaceCommand
        assertEquals(7L, command.objectId)
        // The id is read from the model's server side, so a change to the generated id does not
        // break the test.
        assertEquals(model.server._getCategoriesStatisticId, command.methodId)
        // The test expects this field to be Long.MAX_VALUE once the request has been dispatched.
        assertEquals(Long.MAX_VALUE, store.state.questCategories.statisticLoadedTime)
    }

    /**
     * Implements only what the model's command path needs: the sender appends every command to the
     * list it was given. rootObject, createObject and getLoadedObject throw, getObject returns
     * null, and the remaining calls do nothing.
     */
    private class RecordingSpace(sent: MutableList<Any>) : ISpace {
        override val commandSender: CommandSender = object : CommandSender {
            override fun sendCommand(command: Any) {
                sent.add(command)
            }
        }
        override val id: Long = 1L
        override val objects: ArrayList<IGameObject> = ArrayList()
        override val rootObject: IGameObject get() = throw UnsupportedOperationException()
        override val isRunning: Boolean = true
        override fun addOnErrorHandler(handler: () -> Unit) {}
        override fun close() {}
        override fun createObject(objectId: Long, clientClass: IGameClass, name: String): IGameObject = throw UnsupportedOperationException()
        override fun destroyObject(objectId: Long) {}
        override fun getLoadedObject(id: Long): IGameObject = throw UnsupportedOperationException()
        override fun getObject(id: Long): IGameObject? = null
        override fun saveResourceRefs(resources: Collection<IResource>) {}
    }
}
