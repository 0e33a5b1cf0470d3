package accounts

interface SimpleNamed {

    // Defaults to the implementing class's simple name
    fun simpleNameOf(): String {
        // Uses the runtime class, so each subclass reports its own name.
        return javaClass.simpleName
    }

    /** The forms callers use for simpleNameOf(). */
    val logTag: String
        get() = simpleNameOf()

    fun logTag(): String = simpleNameOf()

    /** More forms callers use for simpleNameOf(). */
    val simpleName: String
        get() = simpleNameOf()

    val trackingName: String
        get() = simpleNameOf()

    val analyticsName: String
        get() = simpleNameOf()
}
