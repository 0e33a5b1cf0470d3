package au.com.brirenix.mobile.components.goals

import android.app.Activity
import android.app.DatePickerDialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.DatePicker
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField
import au.com.brirenix.mobile.campsite.CampfireSelect
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import app.account2.SavingsCalculator
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogHandler
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.GoalDetailsBinding
import app.request.GoalCreateRequest
import app.response.JalroTixGoalResponse
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.ViewUtils
import app.ui.ext.createParcelableBundle
import app.util.DateUtils
import app.util.FormatUtils
import app.util.ModalHeader
import accounts.UserContext
import com.google.android.material.button.MaterialButton
import html.StringUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.GregorianCalendar
import payments.Goal
import androidx.navigation.fragment.NavHostFragment

/**
 * This fragment collects more details for a specific goal, allowing
 * the user to set a target balance and a target date.
 */
class GoalDetailsFragment : BaseFragment(), TextWatcher {
    /**
     * Null outside the view lifecycle; every view getter below returns null then, so calls are
     * no-ops.
     */
    private var binding: GoalDetailsBinding? = null
    private var dialog: ReceiverProgressDialogBuilder? = null
    private var goal: Goal? = null

    /**
     * The last date set through setSelectedDate, used to open the picker; month is zero-based.
     */
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GoalDetailsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /** Clears the binding reference when the view is destroyed to prevent memory leaks */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Whole dollars only: toInt() drops the cents, so a target of 1234.56 is written back as
        // 1234. This runs before the amount field gets its text watcher, so it is the one summary
        // refresh for the prefilled value.
        goal?.let { updateAmount(it.targetBalance.toInt().toString()) }
        configureForGoalState()
        setupFrequencySelect()
        initAmountField()
        initDatePicker()
        setupSaveButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments take precedence; the current goal is kept only when no goal is passed in.
        this.goal = arguments?.getParcelable<Goal>(GOAL_KEY) ?: goal
        registerReceivers()
    }

    /** Listens for the save response and navigates back once the goal has been given an id */
    private fun registerReceivers() {
        // The receiver follows the fragment lifecycle, not the view, so it is registered once in
        // onCreate.
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle = lifecycle,
            context = context,
            action = GoalCreateRequest.ACTION_NAME
        ) { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<JalroTixGoalResponse>>(GoalCreateRequest.ACTION_NAME)
            val data = response?.data

            if (response != null && data != null && response.status.isSuccess) {
                // Only a goalId of "0" is held back from navigation; any other value is stored as
                // the goal id, which makes hasExistingGoal true.
                if (data.goalId?.toString() != "0") {
                    goal?.id = data.goalId?.toString()
                    navigateBackWithGoal()
                }
            }
        }
    }

    /** Opens the next screen with the saved goal and closes the current activity */
    private fun navigateBackWithGoal() {
        val bundle = createParcelableBundle(GOAL_KEY, goal)
        context?.let {
            BaseNavigator.create(it, bundle).start()
            // The activity is finished after starting the next screen, so back does not return to
            // this form.
            activity?.finish()
        }
    }

    /** Returns true if the goal is existing */
    private fun hasExistingGoal(): Boolean = goal?.id != null

    /** Returns true if the target balance is positive and strictly greater than starting balance. */
    private fun isTargetReachable(startingBalance: BigDecimal?, targetBalance: BigDecimal?): Boolean {
        // The zero check matters when the starting balance is negative: with a start of -50, a
        // target of 0 is still rejected.
        return targetBalance != null &&
                startingBalance != null &&
                targetBalance > BigDecimal.ZERO &&
                targetBalance > startingBalance
    }

    /** Configures the UI differently based on whether the goal is already existing or not */
    private fun configureForGoalState() {
        if (hasExistingGoal()) configureForExistingGoal() else configureForNewGoal()
    }

    private fun configureForExistingGoal() {
        // Setup the modal header
        activity?.let {
            ModalHeader.getInstance(it)
                .setupModalToolbar(getString(R.string.goals_details_update_title_goal))
        }

        // Update the submit button
        getSubmitButton()?.apply {
            text = getString(R.string.goals_details_update_continue_goal)
        }

        // Hide the page header and show the category tile
        getPageHeader()?.apply {
            visibility = GONE_VISIBILITY
        }

        getCategoryTile()?.apply {
            visibility = View.VISIBLE
            setOnClickListener(createCategoryClickListener())
        }

        getNameRow()?.apply {
            title = goal?.name
            label = getString(R.string.goals_change_name_hint)
            iconId = goal?.category?.progress ?: R.drawable.ic_product_money_box
        }
    }

    private fun configureForNewGoal() {
        // Setup the toolbar title
        requireActivity().title = getString(R.string.goals_start_new_goal_title)

        // Update the submit button
        getSubmitButton()?.apply {
            text = getString(R.string.goals_start_goal)
        }

        // Setup the hint
        getPageHeader()?.apply {
            visibility = View.VISIBLE
        }

        getCategoryTile()?.apply {
            visibility = GONE_VISIBILITY
        }
    }

    /** Navigates to the category picker, so the user can choose their goal category. */
    private fun createCategoryClickListener() = DebouncedClickListener {
        // The goal passed on carries the amount, date and frequency edited so far.
        val nextBundle = createParcelableBundle(GOAL_KEY, goal)
        NavHostFragment.findNavController(this)
            .navigate(R.id.goalCategoriesFragment, nextBundle)
    }

    private fun setupFrequencySelect() {
        // Attach the display options to the frequency spinner if the context exists
        val frequencyList = listOf(
            getString(R.string.payment_scheduled_daily),
            getString(R.string.payment_scheduled_weekly),
            getString(R.string.payment_scheduled_fortnightly)
        )
        val adapter = context?.let { context ->
            ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, frequencyList)
        }
        getFrequencySelect()?.setAdapter(adapter)

        // Only a goal without a frequency reaches the default of the first option.
        val selectedIndex = goal?.frequency
            ?.let { findFrequencyIndex(frequencyList, it) }

        // Select the goal's frequency, defaulting to the first option
        getFrequencySelect()?.setTextItem(selectedIndex ?: 0)

        // Capture the saved payment frequency
        getFrequencySelect()?.setOnItemClickListener { _, _, position, _ ->
            val label = frequencyList[position]
            // The chosen label is mapped back to a frequency, so labels and
            // Goal.Frequency.parse must stay in step.
            val newFrequency = Goal.Frequency.parse(label)
            setFrequency(newFrequency)

            // Recalculate the amount due
            getAmountField()?.let { editText ->
                if (editText.text.isNullOrEmpty().not()) {
                    updateAmount(editText.text.toString())
                }
            }
        }
    }

    private fun setFrequency(frequency: Goal.Frequency) {
        goal?.frequency = frequency
    }

    private fun findFrequencyIndex(displayOption: List<String>, selectedFrequency: Goal.Frequency): Int {
        // Matches by the label containing the enum constant name, ignoring case, so the frequency
        // labels must include those names.
        return displayOption.indexOfFirst { label ->
            label.contains(selectedFrequency.name, ignoreCase = true)
        }
    }

    private fun setupSaveButton() {
        binding?.btnGoalDetailContinue?.let { button ->
            ViewUtils.setClickAction(button) {
                saveGoal()
            }
        }
    }

    private fun initAmountField() {
        getCalculationRow()?.apply {
            title = getString(
                R.string.goals_details_calculate_text,
                FormatUtils.formatter.formatCurrencyWithCents(goal?.startingBalance)
            )
        }

        // Prefill the amount if the goal already has a target balance
        if (goal?.targetBalance != BigDecimal.ZERO) {
            getAmountField()?.apply {
                text = goal?.targetBalance.toString()
            }
        }

        // Setup the amount field so the user can input their target
        getAmountField()?.apply {
            // Number-only input takes digits without a decimal point, so entered targets are whole
            // dollars, matching the truncation in onViewCreated.
            fieldInputType = EditorInfo.TYPE_CLASS_NUMBER

            showKeyboard()

            setOnEditorActionListener { _, _, _ ->
                hideKeyboard()
                clearFocus()
                true
            }

            // The watcher is added after the prefill above, so setting the initial text does not
            // call updateAmount again.
            addTextWatcher(this@GoalDetailsFragment)
        }
    }

    private fun initDatePicker() {
        val calendar = Calendar.getInstance()
        var year = calendar.get(Calendar.YEAR)
        var month = calendar.get(Calendar.MONTH)
        var day = calendar.get(Calendar.DAY_OF_MONTH)

        // Retrieve the target date on the goal
        val existingTargetDate = goal?.targetDate
        // This is midnight today, while the calendar above keeps the current time. A stored target
        // date equal to today's midnight is treated as not yet chosen.
        val defaultDate = GregorianCalendar(year, month, day).time

        // Prefill the calendar data if its already been chosen
        if (existingTargetDate != null && existingTargetDate != defaultDate) {
            calendar.time = existingTargetDate
            year = calendar.get(Calendar.YEAR)
            month = calendar.get(Calendar.MONTH)
            day = calendar.get(Calendar.DAY_OF_MONTH)
        }

        // This always writes a target date to the goal, today when none was chosen, and sets the
        // selected fields before any picker can open.
        setSelectedDate(year, month, day)

        // Set the calendar icon
        getDateSelect()?.apply {
            endIcon = ContextCompat.getDrawable(requireContext(), R.drawable.campfire_calendar)
            setEndIconOnClickListener {
                hideAmountKeyboard()
                showDatePicker()
            }

            // Show the date picker
            setOnLayoutClickListener {
                hideAmountKeyboard()
                showDatePicker()
            }

            // Hide the keyboard on focus changes and show the date picker when focused
            setOnFocusChangedListener { hasFocus ->
                hideAmountKeyboard()
                if (hasFocus) {
                    showDatePicker()
                }
            }
        }
    }

    private fun hideAmountKeyboard() {
        getAmountField()?.hideKeyboard()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // No implementation required
    }

    override fun afterTextChanged(s: Editable?) {
        s?.let { editable ->
            getAmountField()?.setSelection(editable.length) // Keeps the cursor at the end of the input.
            val rawAmount = editable.toString()
            updateAmount(rawAmount)
        }
    }

    private fun updateAmount(rawAmount: String) {
        // Every edit overwrites the goal's target balance, so the goal always reflects the field.
        goal?.targetBalance = parseGoalAmount(rawAmount)
        refreshSummary()
    }

    /** Parses and sanitises the input field value */
    private fun parseGoalAmount(goalAmountText: String): BigDecimal {
        val sanitised = StringUtils.keepDigitsAndDots(goalAmountText)
        // Empty or unparsable input becomes ZERO, which fails isTargetReachable and disables the
        // continue button.
        return sanitised.toBigDecimalOrNull() ?: BigDecimal.ZERO
    }

    private fun saveGoal() {
        goal?.let { persistedGoal ->
            val customerId = UserContext.instance.userSummary.customerGuid
            val request = GoalCreateRequest(customerId, persistedGoal)

            context?.let { ctx ->
                dialog = ReceiverProgressDialogBuilder(ctx).apply {
                    addAction(getString(R.string.goals_start_goal_saving), request.actionName)
                    // The saving dialog cannot be dismissed by the user while the request is in
                    // flight.
                    setCancelableFlag(false)
                    create()
                }

                dialog?.show()
                RequestDispatcher.forClass(GoalDetailsFragment::class.simpleName)
                    .send(ctx, request)
            }
        }
    }

    /** Refreshes the repayment summary, amount hints and the submit button for the current goal */
    private fun refreshSummary() {
        val persistedGoal = goal ?: return

        // Update the amount field details
        getCalculationRow()?.apply {
            // The plain starting-balance text is restored first, so a target that becomes
            // unreachable drops the earlier repayment message.
            title = getString(
                R.string.goals_details_calculate_text,
                FormatUtils.formatter.formatCurrencyWithCents(persistedGoal.startingBalance)
            )
        }

        // Show the calculated repayment when the target can be reached
        val enableButton = isTargetReachable(persistedGoal.startingBalance, persistedGoal.targetBalance)
        if (enableButton) {
            val amountDue = calculateRepaymentAmount(persistedGoal)
            val amount = FormatUtils.formatter.formatCurrencyWithCents(amountDue)
            val repaymentMessage = formatRepaymentMessage(amount, persistedGoal)
            val highlighted = highlightSubstring(repaymentMessage, amount)

            getCalculationRow()?.apply {
                title = highlighted
            }
        }

        // Show the error if the amount is too low.
        val hasAmount = getAmountField()?.text?.isNotEmpty() == true
        // An empty field shows the tip rather than the error, even though the button stays
        // disabled.
        if (enableButton.not() && hasAmount) {
            showAmountError(formatMinimumAmountError(persistedGoal.startingBalance))
        } else {
            showAmountTip(persistedGoal.startingBalance)
        }

        // Continue is enabled only while the target is positive and above the starting balance.
        binding?.btnGoalDetailContinue?.isEnabled = enableButton
    }

    /** Sets the selected date for the goal and updates the UI */
    private fun setSelectedDate(year: Int, month: Int, day: Int) {
        selectedYear = year
        selectedMonth = month
        selectedDay = day

        // Month is zero-based as in Calendar.MONTH, the same as DatePickerDialog uses, so values
        // pass through unchanged.
        val targetDate = GregorianCalendar(year, month, day).time
        goal?.targetDate = targetDate
        getDateSelect()?.text = FormatUtils.formatter.formatDate(targetDate, DATE_LABEL)

        // Recalculate the repayment if an amount has been entered
        getAmountField()?.let { editText ->
            if (editText.text.isNullOrEmpty().not()) {
                updateAmount(editText.text.toString())
            }
        }
    }

    private fun showAmountError(message: String) {
        getAmountField()?.apply {
            errorText = message
        }
    }

    private fun showAmountTip(startingBalance: BigDecimal?) {
        val tip = getString(R.string.goals_detail_amount_notice, FormatUtils.formatter.formatCurrencyWithCents(startingBalance))
        getAmountField()?.apply {
            helperText = tip
        }
    }

    private fun formatMinimumAmountError(startingBalance: BigDecimal): String {
        // Round the minimum amount down to a whole number
        val minimumAmount = if (startingBalance > BigDecimal.ZERO) {
            // Truncates towards zero, so a starting balance of 1234.56 gives 1234; zero and
            // negative balances give 0.
            startingBalance.setScale(0, RoundingMode.DOWN)
        } else {
            BigDecimal.ZERO
        }
        // The minimum here has scale 0, so equals matches ZERO exactly. Zero is shown as plain
        // whole dollars, any other minimum with cents.
        val formattedMinimumAmount = if (minimumAmount != BigDecimal.ZERO) {
            FormatUtils.formatter.formatCurrencyWithCents(minimumAmount)
        } else {
            FormatUtils.formatter.formatWholeDollarsPlain(minimumAmount)
        }
        return getString(R.string.goals_detail_amount_error, formattedMinimumAmount)
    }

    /** Calculates and returns the repayment amount due for the target date */
    private fun calculateRepaymentAmount(finalisedGoal: Goal): BigDecimal {
        val frequency = finalisedGoal.frequency
        val deposits = SavingsCalculator.countMinDeposits(
            startDate = finalisedGoal.startDate,
            targetDate = finalisedGoal.targetDate,
            depositFrequency = frequency
        )
        // A zero target needs no repayment
        return if (finalisedGoal.targetBalance == BigDecimal.ZERO) {
            BigDecimal.ZERO
        } else {
            SavingsCalculator.calculateRoundedSavingsAmount(
                goalAmount = finalisedGoal.targetBalance,
                startingBalance = finalisedGoal.startingBalance,
                numberOfPayments = deposits
            )
        }
    }

    private fun formatRepaymentMessage(formattedAmount: String, finalisedGoal: Goal): String {
        val frequency = finalisedGoal.frequency
        val deposits = SavingsCalculator.countMinDeposits(
            startDate = finalisedGoal.startDate,
            targetDate = finalisedGoal.targetDate,
            depositFrequency = frequency
        )
        return String.format(
            getString(R.string.goals_details_calculated_repayment),
            formattedAmount,
            deposits,
            if (deposits == 1) frequency.unit else frequency.pluralUnit
        )
    }

    /** Highlights a substring within a string using bold styling. */
    private fun highlightSubstring(text: String, substring: String): SpannableStringBuilder {
        // The substring must appear verbatim in the text; formatRepaymentMessage inserts the same
        // formatted amount, so it is found.
        val start = text.indexOf(substring)
        val end = start + substring.length
        return SpannableStringBuilder(text).apply {
            setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun getAmountField(): CampfireOutlineTextField? = binding?.goalAmount

    private fun getCalculationRow(): CampfireTileRow? = binding?.goalCalculationTileRow

    private fun getSubmitButton(): MaterialButton? = binding?.btnGoalDetailContinue

    private fun getCategoryTile(): CampfireTile? = binding?.goalEditTile

    private fun getNameRow(): CampfireTileLabelRow? = binding?.goalEditTileLabelRow

    private fun getFrequencySelect(): CampfireSelect? = binding?.goalFrequency

    private fun getPageHeader(): CampfirePageHeader? = binding?.txtGoalDetailsHeading

    private fun getDateSelect(): CampfireSelect? = binding?.goalDateSelect

    /** Returns the maximum selectable date in milliseconds */
    private fun getMaxDateMillis(calendar: Calendar) =
        DateUtils.addYears(calendar, MAX_YEAR_INDEX).endDate.timeInMillis

    /** Extension function to get the milliseconds of the calendar */
    private fun Calendar.getCalendarMillis() = apply {
        set(Calendar.YEAR, get(Calendar.YEAR))
        set(Calendar.MONTH, get(Calendar.MONTH))
        set(Calendar.DAY_OF_MONTH, get(Calendar.DAY_OF_MONTH))
    }.timeInMillis

    /** Handles the date selection */
    private fun createDateListener() = DatePickerDialog.OnDateSetListener { _: DatePicker, year: Int, month: Int, day: Int ->
        setSelectedDate(year, month, day)
    }

    /** Shows the date picker dialog */
    private fun showDatePicker() {
        val listener = createDateListener()
        val calendar = DateUtils.getCalendar()
        val datePickerDialog = context?.let { ctx ->
            DatePickerDialog(
                ctx,
                listener,
                selectedYear,
                selectedMonth,
                selectedDay
            )
        }
        datePickerDialog?.datePicker?.apply {
            // The picker starts from the stored selection, limited to between now and 50 years
            // ahead.
            minDate = calendar.getCalendarMillis()
            maxDate = getMaxDateMillis(calendar)
        }
        datePickerDialog?.show()
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return ErrorDialogHandler(activity, childFragmentManager)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No implementation required
    }

    companion object {
        private const val GONE_VISIBILITY = View.GONE
        /**
         * The same key is used for incoming arguments and for bundles passed on, so the next
         * screen reads the goal the same way.
         */
        private const val GOAL_KEY = "goalKey"
        private const val DATE_LABEL = "dd MMMM yyyy"
        private const val MAX_YEAR_INDEX = 50
    }
}
