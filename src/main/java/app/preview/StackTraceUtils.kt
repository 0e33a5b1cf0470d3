package app.preview

import java.io.PrintWriter
import java.io.StringWriter

/**
 * Utility for stack traces.
 */
object StackTraceUtils {
    /**
     * Converts a Throwable's stack trace into a formatted String.
     *
     * @param throwable The Throwable for which to print the stack trace.
     * @return A formatted String representing the stack trace of the Throwable.
     */
    fun stackTraceToString(throwable: Throwable): String {
        return StringWriter().apply {
            // Leading newline so the trace starts on its own line when appended to a log message.
            write("\n")
            throwable.printStackTrace(PrintWriter(this))
        }.toString()
    }
}
