/*
 * Gives the atomic boolean from java.util.concurrent the name ThreadSafeBoolean.
 */
package alternativa.types

import java.util.concurrent.atomic.AtomicBoolean

typealias ThreadSafeBoolean = AtomicBoolean
