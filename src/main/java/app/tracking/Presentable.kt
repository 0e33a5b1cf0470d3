package app.tracking

import java.util.UUID

/**
 * The `Presentable` is the base class of what a [Presentation] shows ([EventPresentable], [SettingsEventPresentable]).
 */
abstract class Presentable<T : Presentable<T>>(val listener: PresentationDelegate<T>) {
    /** Random UUID identifying this instance */
    val uuid = UUID.randomUUID().toString()
}
