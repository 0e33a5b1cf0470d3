/*
 * Parses structured-content JSON, builds its views with a ViewBuilderVisitor and adds them to a
 * ConstraintLayout container that must be set beforehand through setContainer. The handler is also
 * the visitor's StructuredContentCallback, so the visitor can resize the container through
 * setPercentWidth. After adding the views, load sets the container's accessibility content
 * description. Any exception thrown inside load's try block is logged, not rethrown.
 */
package app.structuredcontent

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.payload.PayloadHandler
import app.payload.PayloadObserver
import app.structuredcontent.elements.ContentList
import app.structuredcontent.logging.StructuredContentLog
import app.structuredcontent.logging.StructuredContentLogger
import app.structuredcontent.model.ContentItem
import app.structuredcontent.model.StructuredContent
import app.structuredcontent.parser.StructuredContentParser
import app.structuredcontent.view.ContentLoadedListener
import app.structuredcontent.view.StructuredContentCallback
import app.structuredcontent.view.ViewBuilderVisitor
import org.json.JSONObject

class StructuredContentHandler(
    private val context: Context,
    private val contentSource: PayloadHandler?,
    private val listener: PayloadObserver?,
    private val callbacks: ContentLoadedListener?,
) :
    StructuredContentCallback {
    private var container: ConstraintLayout? = null
    private var content: StructuredContent? = null

    companion object {
        private const val TAG = "StructuredContentHandler"
    }

    /**
     * A ContentList with at least one child is described by its child count, so three children
     * format contentCountFormat with 3. An empty list or any other item uses the view group's own
     * description, or an empty string if that is null.
     */
    private fun buildContentDescription(content: ContentItem?, container: ViewGroup): String {
        if (content is ContentList) {
            val childrenCount = content.children.count()
            return if (childrenCount < 1) {
                context.getString(
                    StructuredContentStrings.contentDescriptionFormat,
                    container.getContentDescription() ?: ""
                )
            } else {
                context.getString(StructuredContentStrings.contentCountFormat, childrenCount)
            }
        }
        return context.getString(
            StructuredContentStrings.contentDescriptionFormat,
            container.getContentDescription() ?: ""
        )
    }

    fun setContainer(layout: ConstraintLayout?) {
        this.container = layout
    }

    override fun setPercentWidth(percentWidth: Float) {
        // The visitor calls this during load, and requestLayout makes the new percent width take
        // effect on the next layout pass.
        StructuredContentLogger.debug(
            TAG,
            "Setting up percent width of structured content container"
        )
        (container?.getLayoutParams() as ConstraintLayout.LayoutParams).matchConstraintPercentWidth =
            percentWidth
        container?.requestLayout()
    }

    fun isValid(json: JSONObject?): Boolean {
        return StructuredContentParser.isValid(json)
    }

    fun log(structuredContentLog: StructuredContentLog) {
        StructuredContentLogger.log(structuredContentLog)
    }

    /**
     * Builds the views described by [json] and adds them to the container.
     *
     * @param json   The data to use
     */
    fun load(json: JSONObject?) {
        // requireNotNull throws IllegalArgumentException before the try block, so a missing
        // container reaches the caller instead of being logged.
        requireNotNull(container) { "Cannot load Structured Content data. Missing layout container" }
        try {
            // The result is kept in a field for the description step below. If it is null, accept
            // is skipped but the empty visitor view group is still added.
            content = StructuredContentParser.load(json)
            val visitor =
                ViewBuilderVisitor(context, contentSource, callbacks, this)
            listener?.let { visitor.setListener(it) }
            content?.accept(visitor)
            container?.addView(visitor.viewGroup)
            callbacks?.onContentLoaded()
            // With an observer present or no parsed content, the view group's own description is
            // kept; otherwise the description is derived from the content.
            val contentDescription = if (listener != null || content == null) {
                visitor.viewGroup.getContentDescription()
            } else {
                buildContentDescription(content, visitor.viewGroup)
            }
            container?.setContentDescription(contentDescription)
        } catch (e: Exception) {
            StructuredContentLogger.error(
                TAG,
                "Failed to load structured content: $e"
            )
        }
    }
}
