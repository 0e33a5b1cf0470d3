/*
 * Thin wrapper that creates one StructuredContentHandler in init and forwards container setup,
 * validation, logging and loading to it unchanged.
 */
package app.structuredcontent

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.payload.PayloadHandler
import app.payload.PayloadObserver
import app.structuredcontent.logging.StructuredContentLog
import app.structuredcontent.view.ContentLoadedListener
import org.json.JSONObject

class StructuredContentFacade(
    context: Context,
    contentSource: PayloadHandler?,
    listener: PayloadObserver?,
    callbacks: ContentLoadedListener?
) {
    private val handler: StructuredContentHandler

    fun setContainer(layout: ConstraintLayout?) {
        handler.setContainer(layout)
    }

    /**
     * Declared as nullable Boolean, though the handler's isValid returns a non-null Boolean.
     */
    fun isValid(json: JSONObject?): Boolean? {
        return handler.isValid(json)
    }

    fun log(structuredContentLog: StructuredContentLog) {
        handler.log(structuredContentLog)
    }

    /**
     * Call setContainer first, because the handler rejects load without a container.
     */
    fun load(json: JSONObject?) {
        handler.load(json)
    }

    init {
        this.handler =
            StructuredContentHandler(context, contentSource, listener, callbacks)
    }
}
