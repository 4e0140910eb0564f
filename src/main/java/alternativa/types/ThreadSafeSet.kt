/*
 * Each write copies the backing array, so a loop over the set works on a snapshot and does not see
 * changes made during it.
 */
package alternativa.types

import java.util.concurrent.CopyOnWriteArraySet

class ThreadSafeSet<E> : CopyOnWriteArraySet<E>()
