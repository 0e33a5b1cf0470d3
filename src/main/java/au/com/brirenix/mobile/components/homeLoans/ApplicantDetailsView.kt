/*
 * Shows one home-loan applicant's employment status and time with employer (years and months),
 * reports each edit to an ApplicantListener keyed by applicantIndex, and checks the inputs. bind
 * must run before any edit or validate, because it sets the adapter, the lateinit listener and the
 * text watchers. Each watcher forwards the parsed number and then reruns validateEmployerTime,
 * which shows inline errors, while validate returns the overall result. Disabling both time fields
 * through setEmployerTimeEnabled clears them and drops the time check from validation.
 */
package au.com.brirenix.mobile.components.homeLoans

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.adapters.LabelledStringAdapter
import app.binding.ViewHomeLoansApplicantDetailsBinding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.campsite.CampfireSelect
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow
import au.com.brirenix.mobile.components.SimpleTextWatcher
import html.StringUtils

class ApplicantDetailsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = ViewHomeLoansApplicantDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    private val applicantDetailsHeader: CampfireTileHeaderRow
        get() = binding.homeLoansApplicantDetailsHeaderRow
    private val employerTimeYears: CampfireOutlineTextField
        get() = binding.homeLoansApplicantEmployerTimeYears
    val employerTimeMonths: CampfireOutlineTextField
        get() = binding.homeLoansApplicantEmployerTimeMonths
    private val employmentStatusSelect: CampfireSelect
        get() = binding.homeLoansApplicantEmploymentStatus
    /**
     * The text watchers read this each time they fire, so a later updateHeader call changes the
     * index they report.
     */
    var applicantIndex = 0
    /**
     * Assigned in bind, which also installs every callback that reads it.
     */
    private lateinit var myApplicantListener: ApplicantListener


    interface ApplicantListener {
        fun onYearsChanged(applicantIndex: Int, years: Int?)
        fun onMonthsChanged(applicantIndex: Int, months: Int?)
        fun onStatusSelected(view: ApplicantDetailsView, position: Int)
    }

    /**
     * Either time field satisfies the requirement: months is marked required only when years is
     * empty, and years only when months is empty, and both are waived when neither field is
     * enabled. A filled months value is checked against 0..11 instead, so "12" gets the range
     * error and "5" clears the error text.
     */
    private fun validateEmployerTime() {
        employerTimeMonths.requiredField =
                !isEmployerTimeNotAsked() && StringUtils.isEmpty(employerTimeYears.text.toString())
        employerTimeYears.requiredField =
                !isEmployerTimeNotAsked() && StringUtils.isEmpty(employerTimeMonths.text.toString())

        employerTimeYears.updateRequiredError()

        when {
            StringUtils.isEmpty(employerTimeMonths.text.toString()) -> employerTimeMonths.updateRequiredError()

            else -> employerTimeMonths.errorText =
                        if (isMonthsInRange()) ""
                        else context.getString(R.string.home_loans_applicant_month_range_error)
        }

    }

    /**
     * Years are only looked at when months is empty. For example, empty years with months "3" is
     * valid, but years "2" with months "14" is not.
     */
    private fun isEmployerTimeValid(): Boolean {
        return if (StringUtils.isEmpty(employerTimeMonths.text.toString())) {
            !StringUtils.isEmpty(employerTimeYears.text.toString())
        } else {
            isMonthsInRange()
        }
    }

    fun validate(): Boolean {
        val isValid = !StringUtils.isEmpty(employmentStatusSelect.text.toString()) &&
                (isEmployerTimeNotAsked() || isEmployerTimeValid())

        // Errors are refreshed only on failure, so a passing validate leaves any existing error
        // text as it is.
        if (!isValid) {
            employmentStatusSelect.refreshErrorText()

            validateEmployerTime()

        }

        return isValid
    }

    fun bind(index: Int, employmentStatuses: List<String>, selectedStatusIndex: Int?,
             employerYears: Int?, employerMonths: Int?,
             removeApplicantClickListener: View.OnClickListener,
             applicantListener: ApplicantListener,
             canRemoveApplicant: Boolean) {
        applicantIndex = index
        updateHeader(index, canRemoveApplicant)

        employmentStatusSelect.setAdapter(LabelledStringAdapter(
                context,
                android.R.layout.simple_list_item_1,
                employmentStatuses
        ))
        // These values are filled before the watchers below are attached, so on a first bind they
        // do not reach the listener.
        selectedStatusIndex?.let { employmentStatusSelect.setTextItem(it) }
        employerYears?.let { employerTimeYears.text = it.toString() }
        employerMonths?.let { employerTimeMonths.text = it.toString() }

        myApplicantListener = applicantListener

        applicantDetailsHeader.actionView.setOnClickListener {
            removeApplicantClickListener.onClick(
                    it
            )
        }
        employmentStatusSelect.setOnItemClickListener { parent, view, position, _ ->
            myApplicantListener.onStatusSelected(this, position)
        }
        employerTimeYears.addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                myApplicantListener.onYearsChanged(applicantIndex,
                        s.toInteger()
                )

                validateEmployerTime()
            }
        }
        )
        employerTimeYears.fieldInputType = InputType.TYPE_CLASS_NUMBER
        // Both fields take digits only and at most two characters, so years run up to 99.
        // Assigning the array replaces any filters the field already had.
        employerTimeYears.filters = getMaxLengthFilter()
        employerTimeMonths.addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                myApplicantListener.onMonthsChanged(applicantIndex,
                        s.toInteger()
                )

                validateEmployerTime()
            }
        }
        )
        employerTimeMonths.fieldInputType = InputType.TYPE_CLASS_NUMBER
        employerTimeMonths.filters = getMaxLengthFilter()
    }

    fun updateHeader(index: Int, canRemoveApplicant: Boolean) {
        applicantIndex = index
        // The format argument is one-based, so index 0 gives 1.
        applicantDetailsHeader.heading = (context.getString(
                R.string.home_loans_applicant_details_add_applicant_header,
                index + 1
        )
        )
        applicantDetailsHeader.actionView.visibility = if (canRemoveApplicant) VISIBLE else GONE
    }

    fun setEmployerTimeEnabled(flag: Boolean) {
        employerTimeYears.inputEnabled = flag
        employerTimeMonths.inputEnabled = flag
        // Once both fields are disabled, isEmployerTimeNotAsked makes validation skip the employer
        // time entirely.
        if (!flag) {
            employerTimeYears.text = ""
            employerTimeMonths.text = ""
        }
    }

    /**
     * Empty or non-numeric text gives null rather than throwing.
     */
    private fun Editable.toInteger(): Int? = this.toString().toIntOrNull()
    private fun isEmployerTimeNotAsked() = !employerTimeYears.inputEnabled && !employerTimeMonths.inputEnabled
    private fun getMaxLengthFilter(): Array<InputFilter> {
        val maxLength = 2
        return arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /**
     * Blank or unparsable text counts as out of range.
     */
    private fun isMonthsInRange(): Boolean {
        val monthRange = 0..11
        val months = employerTimeMonths.text.toString().toIntOrNull()

        return months != null && months in monthRange

    }

}
