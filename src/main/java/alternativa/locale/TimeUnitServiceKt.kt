/*
 * Factory returning a new Android TimeUnitService; JvmName fixes the Java-facing class name.
 */
@file:JvmName("TimeUnitServiceKt")

package alternativa.locale

public fun createTimeUnitService(): TimeUnitService {
    return TimeUnitServiceAndroid();
}
