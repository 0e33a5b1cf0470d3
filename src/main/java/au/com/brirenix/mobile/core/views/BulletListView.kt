/*
 * Builds a vertical list of bullet or numbered rows from CharSequence items, inflating one cell
 * layout with a bullet and a text view per row. During construction, XML attributes set numbering,
 * bold bullets and the initial entries. After that, addItems records items in listItems and
 * appends one row each. The numbering and bold flags are read only while a row is built, so
 * changing them affects only rows added afterwards.
 */
package au.com.brirenix.mobile.core.views

import android.content.Context
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import au.com.brirenix.mobile.R

class BulletListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private var numbered = false
    val listItems = mutableListOf<CharSequence>()
    private var bulletBold = true

    /**
     * The fields above are initialized before this block runs, so the values applyAttributes
     * writes are not reset to their defaults afterwards.
     */
    init {
        orientation = VERTICAL
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val styledAttrs = context.obtainStyledAttributes(it, R.styleable.BulletListView)
            numbered = styledAttrs.getBoolean(R.styleable.BulletListView_numbered, false)
            bulletBold = styledAttrs.getBoolean(R.styleable.BulletListView_bulletBold, true)
            // Entries are added only after both flags are read, so rows from XML follow the
            // numbered and bulletBold attributes.
            val text = styledAttrs.getTextArray(R.styleable.BulletListView_android_entries)?.toList()
            addItems(text)
            styledAttrs.recycle()
        }
    }

    private fun addItemViews(items: List<CharSequence>) {
        items.forEach {
            LayoutInflater.from(context).inflate(R.layout.cell_bullet_list_item, this, false).apply {
                val text = findViewById<TextView>(R.id.txtBulletListItem)
                val bullet = findViewById<TextView>(R.id.txtBulletListBullet)
                text.text = it
                // LinkMovementMethod makes link spans in the item text clickable.
                text.movementMethod = LinkMovementMethod.getInstance()

                // childCount is read before this row is added, so with two rows present the new
                // bullet is formatted from 3.
                if (numbered) bullet.text = resources.getString(R.string.bullet_list_numbered_list_format, childCount + 1)

                if (bulletBold) bullet.setTypeface(bullet.typeface, Typeface.BOLD)

                addView(this)
            }
        }
    }

    fun addItems(items: List<CharSequence>?) {
        items?.let {
            listItems.addAll(it)
            addItemViews(it)
        }
    }

    fun setBulletBold(bulletBold: Boolean) {
        this.bulletBold = bulletBold
    }

    fun setNumberedList(numbered: Boolean) {
        this.numbered = numbered
    }
}
