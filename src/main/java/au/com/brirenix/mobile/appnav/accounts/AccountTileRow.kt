/*
 * An Android row view that inflates its own binding layout and shows an icon, a title, a subtitle
 * and two titled balance amounts. Each property setter stores the value and pushes it into its
 * child view, hiding that view through setTextOrHide where the helper decides to. Text setters
 * then rebuild the row's accessibility description, which joins the text parts in a fixed order.
 * The binding must be inflated before any setter runs, because every child-view getter reads
 * through it. Subclasses can change each spoken part by overriding the description getters, and
 * can bind their own views or read their own XML attributes through the two hooks.
 */
package au.com.brirenix.mobile.appnav.accounts

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import au.com.brirenix.mobile.campsite.TileRowLayout
import au.com.brirenix.mobile.R
import app.binding.AccountTileRowBinding
import app.ui.ext.applyImageResource
import app.ui.ext.getDefaultValue
import app.ui.ext.setImageTintList
import app.ui.ext.setTextOrHide
import app.util.FormatUtils
import app.util.SpeechFormatter
import java.math.BigDecimal
import html.StringUtils.keepAlphanumeric
import payments.IdentifierType

open class AccountTileRow(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TileRowLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned once in init, before initAttributes, because every view getter below reads through
     * it and property setters call those getters.
     */
    private val binding: AccountTileRowBinding

    var title: CharSequence? = null
        set(title) {
            field = title
            titleTextView.setTextOrHide(title)
            updateContentDescription()
        }

    var iconId: Int = resources.getDefaultValue()
        set(iconId) {
            field = iconId
            iconView.applyImageResource(iconId)
        }

    var iconTint: ColorStateList? = null
        set(tint) {
            field = tint
            iconView.setImageTintList(tint)
        }

    var subtitle: CharSequence? = null
        set(subtitle) {
            field = subtitle
            subtitleTextView.setTextOrHide(subtitle)
            updateContentDescription()
        }

    var availableBalanceTitle: CharSequence? = null
        set(title) {
            field = title
            availableBalanceTitleTextView.setTextOrHide(title)
            updateContentDescription()
        }

    /**
     * The same formatter output is used for the visible text and for
     * getAvailableBalanceAmountDescription, so screen and speech stay consistent.
     */
    var availableBalanceAmount: BigDecimal? = null
        set(value) {
            field = value
            availableBalanceAmountTextView.setTextOrHide(
                FormatUtils.formatCurrencyWithCents(value)
            )
            updateContentDescription()
        }

    var currentBalanceTitle: CharSequence? = null
        set(title) {
            field = title
            currentBalanceTitleTextView.setTextOrHide(title)
            updateContentDescription()
        }

    var currentBalanceAmount: BigDecimal? = null
        set(value) {
            field = value
            currentBalanceAmountTextView.setTextOrHide(
                FormatUtils.formatCurrencyWithCents(value)
            )
            updateContentDescription()
        }

    val iconView: ImageView
        get() = binding.iconImage
    val titleTextView: TextView
        get() = binding.titleText
    val subtitleTextView: TextView
        get() = binding.subtitleText
    val availableBalanceTitleTextView: TextView
        get() = binding.availableBalanceTitleText
    val availableBalanceAmountTextView: TextView
        get() = binding.availableBalanceAmountText
    val currentBalanceTitleTextView: TextView
        get() = binding.currentBalanceTitleText
    val currentBalanceAmountTextView: TextView
        get() = binding.currentBalanceAmountText

    protected open fun getSubtitleContentDescription(): CharSequence {
        // A null subtitle is read as an empty string. The text goes through keepAlphanumeric, then
        // SpeechFormatter with IdentifierType.NONE, and a null result from the formatter falls
        // back to an empty string.
        val separatedAccountNumber = SpeechFormatter.formatByType(keepAlphanumeric("${subtitle ?: ""}"), IdentifierType.NONE)
        return separatedAccountNumber ?: ""
    }

    protected open fun getAvailableBalanceAmountDescription(): CharSequence =
        FormatUtils.formatCurrencyWithCents(availableBalanceAmount)

    protected open fun getAvailableBalanceTitleDescription(): CharSequence =
        availableBalanceTitle ?: ""

    protected open fun getCurrentBalanceAmountDescription(): CharSequence =
        FormatUtils.formatCurrencyWithCents(currentBalanceAmount)

    protected open fun getCurrentBalanceTitleDescription(): CharSequence =
        currentBalanceTitle ?: ""

    protected open fun getTitleDescription(): CharSequence = title ?: ""

    /**
     * The row itself serves as the row view that the parent layout works with.
     */
    override val rowView: View get() = this

    init {
        // Inflated with no parent, so the layout's own root params are not applied; width
        // MATCH_PARENT and height WRAP_CONTENT are set explicitly before the root is attached.
        binding = AccountTileRowBinding.inflate(LayoutInflater.from(context))
        binding.root.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        addView(binding.root)

        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // With no XML attributes no setter has run yet, so the default field values are pushed
        // straight into the views. onBindExtras runs before the description is built so a subclass
        // can fill its own views first.
        if (attrs == null) {
            iconView.applyImageResource(iconId)
            iconView.setImageTintList(iconTint)
            titleTextView.setTextOrHide(title)
            subtitleTextView.setTextOrHide(subtitle)
            availableBalanceTitleTextView.setTextOrHide(availableBalanceTitle)
            availableBalanceAmountTextView.setTextOrHide(
                FormatUtils.formatCurrencyWithCents(availableBalanceAmount)
            )
            currentBalanceTitleTextView.setTextOrHide(currentBalanceTitle)
            currentBalanceAmountTextView.setTextOrHide(
                FormatUtils.formatCurrencyWithCents(currentBalanceAmount)
            )
            onBindExtras()
            updateContentDescription()
        } else {
            val array = context.obtainStyledAttributes(attrs, R.styleable.CampfireTileRow)
            // Assigning through the setters updates each view and rebuilds the description as it
            // goes. Only the tint, icon, title and subtitle come from XML; the balances keep their
            // current values.
            iconTint = array.getColorStateList(R.styleable.CampfireTileRow_iconTint)
            iconId = array.getResourceId(R.styleable.CampfireTileRow_icon, resources.getDefaultValue())
            title = array.getText(R.styleable.CampfireTileRow_title)
            subtitle = array.getText(R.styleable.CampfireTileRow_subtitle)
            // Called before recycle, since the TypedArray must not be read once recycled.
            readExtraAttributes(array)
            // Rebuilt again so that anything a subclass set in readExtraAttributes is included.
            updateContentDescription()

            array.recycle()
        }
    }

    protected open fun onBindExtras() {}

    protected open fun readExtraAttributes(typedArray: TypedArray) {}

    // Joins the non-blank descriptions of all parts into the row's content description.
    protected fun updateContentDescription() {
        // The list order is the spoken order, and blank parts are dropped so no extra spaces
        // appear. For example, title "Savings", a blank subtitle and available title "Available"
        // start the description as "Savings Available", followed by any non-blank amounts.
        val descriptions = listOf(
            getTitleDescription(),
            getSubtitleContentDescription(),
            getAvailableBalanceTitleDescription(),
            getAvailableBalanceAmountDescription(),
            getCurrentBalanceTitleDescription(),
            getCurrentBalanceAmountDescription()
        ).filterNot { it.isBlank() }
        contentDescription = TextUtils.join(" ", descriptions)
        // The subtitle view gets its own description, so focusing it alone reads the
        // speech-formatted subtitle and not the raw text.
        subtitleTextView.contentDescription = getSubtitleContentDescription()
    }
}
