package app.tracking

import java.util.UUID

/**
 * The `BaseBuilder` is the base class for the analytics builders ([EventBuilder], [SettingsEventBuilder]).
 */
abstract class BaseBuilder<T : BaseBuilder<T>>(val builder: PresentationDelegate<T>) {
    /** Random UUID identifying this instance */
    val uuid = UUID.randomUUID().toString()
}
