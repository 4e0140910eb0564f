/*
 * CopyOnWriteArrayList by another name: every write copies the backing array.
 */
package alternativa.types

import java.util.concurrent.CopyOnWriteArrayList

class ThreadSafeList<E> : CopyOnWriteArrayList<E>()
