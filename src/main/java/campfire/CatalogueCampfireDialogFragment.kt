/*
 * Shows a catalogue screen where each of six buttons opens one variant of the campfire dialog, and
 * another button opens a date picker. onViewCreated sends the six dialog buttons to onClick.
 * onClick builds the matching dialog into the dialog field and then shows it through the
 * activity's fragment manager. The date button reuses one calendar on every click, so a picked
 * date is kept and passed back in the next time the picker opens.
 */
package campfire

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.CatalogueCampfireDialogBinding
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding
import app.util.DatePickerHelper
import app.util.FormatUtils
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Catalogue screen showing the campfire dialog variants and a date picker.
 */
class CatalogueCampfireDialogFragment : AppNavFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView and read by onViewCreated and the picker callback, both of which
     * run after the view is inflated.
     */
    private lateinit var binding : CatalogueCampfireDialogBinding
    /**
     * Holds the dialog built by the most recent click, and is reset to null when the clicked view
     * matches no listed id.
     */
    private var dialog: CampfireDialogFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = CatalogueCampfireDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply any android specific layout adjustments
        ViewUtils.applyPadding(binding.scrollViewCampfireDialogCatalogue, getFragmentPadding())

        // Handle button clicks
        binding.btnCatalogueCampfireDialogFull.setOnClickListener(this)
        binding.btnCatalogueCampfireDialogLongContent.setOnClickListener(this)
        binding.btnCatalogueCampfireDialogNoHeader.setOnClickListener(this)
        binding.btnCatalogueCampfireDialogPrimaryButton.setOnClickListener (this)
        binding.btnCatalogueCampfireDialogNoHeaderOneButton.setOnClickListener (this)
        binding.btnCatalogueCampfireDialogStyledContent.setOnClickListener (this)
        // Show date picker buttons
        val selectedDate  = GregorianCalendar() // starts at today's date
        // The lambda captures selectedDate, so every launch passes the same calendar object, which
        // the positive button then updates.
        binding.btnLaunchDatePicker.setOnClickListener {
            showDatePicker(selectedDate, this, it)
        }
    }

    /**
     * Passes DatePickerHelper a start of now, a maximum of now plus two years, and the current
     * selection, then shows the picker under this fragment's child fragment manager.
     */
    private fun showDatePicker(selectedDate: GregorianCalendar, fragment: CatalogueCampfireDialogFragment, view: View) {

        var maxDate = GregorianCalendar()
        // Calendar.add moves the year forward and clamps the day when needed, so 29 February
        // becomes 28 February two years later.
        maxDate.add(Calendar.YEAR, 2)

        var startDate = GregorianCalendar()

        val picker = DatePickerHelper.buildDatePicker(startDate, maxDate, selectedDate)

        // date is in epoch milliseconds. Writing it into the shared calendar keeps it for the next
        // launch, and the button label then shows it formatted.
        picker.addOnPositiveButtonClickListener() { date ->
            selectedDate.setTimeInMillis(date)
            fragment.binding.btnLaunchDatePicker.text = FormatUtils.formatFullDate(selectedDate.time)
        }

        picker.show(fragment.childFragmentManager, "DatePicker")

    }

    /**
     * Each branch only assigns dialog, and showing happens once below for whichever variant was
     * chosen.
     */
    override fun onClick(view: View?) {

        when (view?.id) {

            R.id.btnCatalogueCampfireDialogFull -> dialog = CampfireDialogFragment(

                // Full text
                "I'm the header",
                "I'm the content",
                "I'm the primary button",
                "I'm the tertiary button"
            )

            // repeat(200) of the 16-character phrase gives 3200 characters of content to exercise
            // scrolling.
            R.id.btnCatalogueCampfireDialogLongContent -> dialog = CampfireDialogFragment(

                // Long content
                "I'm the header",
                "I'm the content ".repeat(200),
                "I'm the primary button",
                "I'm the tertiary button"
            )

            R.id.btnCatalogueCampfireDialogNoHeader -> dialog = CampfireDialogFragment(

                // No header
                null,
                "I'm the content",
                "I'm the primary button",
                "I'm the tertiary button")

            R.id.btnCatalogueCampfireDialogNoHeaderOneButton -> dialog = CampfireDialogFragment(

                // No header
                null,
                "I'm the content",
                "I'm the primary button")

            R.id.btnCatalogueCampfireDialogPrimaryButton ->  dialog = CampfireDialogFragment(

                // Primary button
                "I'm the header",
                "I'm the content",
                "I'm the primary button")

            R.id.btnCatalogueCampfireDialogStyledContent ->  dialog = CampfireDialogFragment(

                // Styled content
                "I'm the header",
                buildStyledContent(),
                "I'm the primary button",
                "I'm the tertiary button")

            else -> dialog = null
        }

        // Nothing is shown when there is no activity or when dialog is null. Every variant uses
        // the same tag.
        val activity = activity
        if (activity != null) {
            val fm = activity.supportFragmentManager
            if (fm != null) {
                val localDialog = dialog
                if (localDialog != null) {
                    localDialog.show(fm, "catalogue_campfire_dialog")
                }
            }

        }
    }

    /**
     * Builds two bold subheadings, each followed by a newline and its paragraph, with a blank line
     * between the two pairs.
     */
    private fun buildStyledContent(): SpannableStringBuilder {

        val stringBuilder = SpannableStringBuilder()
        val subheading = SpannableString("I'm the first subheading")
        val paragraph = SpannableString("I'm the first piece of content")
        val subheading2 = SpannableString("I'm the second subheading")
        val paragraph2 = SpannableString("I'm the second piece of content")


        subheading.setSpan(StyleSpan(Typeface.BOLD), 0, subheading.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        subheading2.setSpan(StyleSpan(Typeface.BOLD), 0, subheading2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val italicSpan = StyleSpan(Typeface.ITALIC)
        val start = paragraph2.indexOf("second")
        val end = start + "second".length
        paragraph2.setSpan(italicSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Appending spanned strings copies their spans into the builder, so the bold and italic
        // styling survives the joining.
        stringBuilder.append(subheading)
            .append("\n")
            .append(paragraph)
            .append("\n\n")
            .append(subheading2)
            .append("\n")
            .append(paragraph2)

        return stringBuilder
    }

}
