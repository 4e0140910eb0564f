/*
 * Checks that the model registry passes a server method id and its encoded arguments to the model
 * that declares that id. The first test registers the PlatformHandler and starts the protocol,
 * client and chat-model activators, then adds a NewsShowing instance to the registry. It writes
 * one long into a protocol buffer, invokes the registry with the model's own remove id, and
 * expects the override to receive the decoded value. The second test expects invoke to throw for
 * an id that it gives no model.
 */
package osgi

import alternativa.buffer.allocateByteBuffer
import alternativa.client.AlternativaClientActivator
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.NullGameObject
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.protocol.OptionalMap
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.osgi.AlternativaProtocolActivator
import android.os.Handler
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData
import projects.tanks.multiplatform.chat.models.news.showing.NewsShowingModelBase

@RunWith(RobolectricTestRunner::class)
class ModelMethodRoutingTest {

    /**
     * Keeps every id that reaches removeNewsItem, in order, so the test can see what the registry
     * decoded; sendNewsItem does nothing because only the remove path is exercised.
     */
    class NewsShowing : NewsShowingModelBase() {
        val removed = ArrayList<Long>()
        override fun removeNewsItem(id: Long) { removed.add(id) }
        override fun sendNewsItem(newsItemData: NewsItemData) {}
    }

    @Test
    fun serverMethodIdReachesItsModel() {
        val osgi = OSGi.instance
        osgi.registerService(PlatformHandler::class, PlatformHandler(Handler(Looper.getMainLooper())), "spaces")
        AlternativaProtocolActivator().start(osgi)
        AlternativaClientActivator().start(osgi)
        TanksChatModelsBaseKtActivator().start()
        val registry = osgi.getService(ModelRegistry::class)
        val model = NewsShowing()
        registry.add(model)

        // The single argument is a long, which is 8 of the 64 bytes; flip is called after the
        // write and before invoke, so the registry reads what was just written and gets 555 back.
        val args = ProtocolBuffer(allocateByteBuffer(64), OptionalMap())
        args.buffer.writeLong(555L)
        args.flip()
        // The method id comes from the model's own field, so the test follows whatever id the
        // generated base class declares, not a literal.
        registry.invoke(NullGameObject, model._removeNewsItemId, args)

        // Exactly one call with 555 is expected: a second call or a differently decoded value
        // would change the list.
        assertEquals(listOf(555L), model.removed)
    }

    @Test(expected = RuntimeException::class)
    fun unknownMethodIdIsRefused() {
        val osgi = OSGi.instance
        AlternativaProtocolActivator().start(osgi)
        AlternativaClientActivator().start(osgi)
        // The test passes only if invoke throws a RuntimeException or a subclass of it; returning
        // quietly fails it.
        osgi.getService(ModelRegistry::class).invoke(NullGameObject, 12345L, ProtocolBuffer(allocateByteBuffer(8), OptionalMap()))
    }
}
