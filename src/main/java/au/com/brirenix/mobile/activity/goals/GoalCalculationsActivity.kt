/*
 * Lets the user set a savings goal's target amount, target date and deposit frequency, shows the
 * resulting deposit count and per-deposit amount, and then creates or updates the goal. The Goal
 * comes from the launching intent: its id decides between edit and create mode, and the account it
 * names supplies the starting balance. Every input change writes into the shared goal object and
 * then calls refreshCalculations, which validates the amount, recomputes the figures through
 * SavingsCalculator and toggles the continue button, error and hint views. The continue button
 * sends a create or update request behind a progress dialog that cannot be cancelled. Broadcast
 * receivers tied to the lifecycle open the success screen when the matching response succeeds.
 */
package au.com.brirenix.mobile.activity.goals

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DatePickerFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.domain.objects.Account
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.GoalCalculationsBinding
import app.config.ToolbarAction
import html.StringUtils
import payments.Goal
import app.request.GoalCreateRequest
import app.request.GoalUpdateRequest
import app.response.JalroTixGoalResponse
import app.account2.SavingsCalculator
import app.ui.ReceiverProgressDialogBuilder
import app.util.DateUtils
import app.util.FormatUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Serves as the DatePickerDialog.OnDateSetListener; onDateSet forwards the chosen date to
 * onTargetDateSet.
 */
class GoalCalculationsActivity :
    BaseActivity(),
    DatePickerDialog.OnDateSetListener {

    /**
     * Working copy of the goal being created or edited. Input handlers change it in place, and the
     * same instance is sent in requests and to the success screen. It is assigned in
     * loadGoalFromIntent and replaced when the categories screen returns a result.
     */
    private lateinit var goal: Goal

    /**
     * Account matched by goal.accountGuid; its available balance becomes the starting balance when
     * an edit begins.
     */
    private lateinit var selectedAccount: Account

    /**
     * Kept so onDestroy can dismiss the request dialog; a new one replaces it on each save or
     * update.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Home triggers back navigation, and false is returned in every case, including home.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return false
    }

    /**
     * Only ever set to true in this class, by initialiseEditing; in edit mode it decides whether
     * the deposit count and start hint are visible.
     */
    private var touchLocked = false
    /**
     * True when the incoming goal already has an id; it picks update or create on continue and
     * changes what refreshCalculations shows.
     */
    private var isEditing = false

    private lateinit var binding: GoalCalculationsBinding

    @Suppress("UNUSED_PARAMETER")
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        onTargetDateSet(year, month, day)
    }

    private fun onTargetDateSet(
        year: Int,
        month: Int,
        day: Int
    ) {
        // GregorianCalendar takes a zero-based month, which matches the Month argument built from
        // Calendar.MONTH in showDatePicker; the time is midnight in the default time zone.
        val cal = GregorianCalendar(year, month, day)
        goal.targetDate = cal.time
        binding.txtGoalTargetDate.setText(
            FormatUtils.formatter.formatDate(
                cal.time, DATE_FORMAT
            )
        )
        refreshCalculations()
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        info: ContextMenu.ContextMenuInfo?
    ) {
        // Built when openContextMenu is called from the frequency field's click listener; the
        // field is registered in populateViews.
        menuInflater.inflate(
            R.menu.goal_frequency_menu,
            menu
        )
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // The item's title text is parsed back into a Frequency, so menu titles must be text that
        // Goal.Frequency.parse accepts.
        val frequency = Goal.Frequency.parse(item.title.toString())
        setFrequency(frequency)
        return false
    }

    private fun setFrequency(frequency: Goal.Frequency) {
        goal.frequency = frequency
        // The same label fills the field and, lower-cased, the calculated-summary line;
        // setFrequency then recomputes because frequency changes the deposit count.
        binding.txtGoalFrequency.setText(frequency.label)
        binding.txtCalculatedFrequency.text = frequency.label.toLowerCase()
        refreshCalculations()
    }

    /**
     * Runs after every change to amount, date, frequency or edit state. With a valid amount it
     * shows the deposit count, enables continue, clears the error and computes the per-deposit
     * amount; otherwise it shows a prompt, disables continue and uses zero. Example: a starting
     * balance of 200 with a target of 100 is invalid, so the error quotes 200 and the amount shows
     * zero.
     */
    private fun refreshCalculations() {
        val amountIsValid = isAmountValid(goal.startingBalance, goal.targetBalance)

        val calculatedAmount: BigDecimal
        if (amountIsValid) {
            // should be safe to calculate:
            binding.txtCalculatedRepayment.text = formatCalculatedRepayment()
            binding.btnGoalDetailContinue.isEnabled = true
            showAmountError("")
            calculatedAmount = calculateRepaymentAmount()
        } else {
            binding.txtCalculatedRepayment.text = getString(R.string.goals_detail_calculate)
            binding.btnGoalDetailContinue.isEnabled = false
            val amountText = binding.txtGoalAmount.text
            // A cleared field leaves targetBalance at zero, which is invalid, but no error text is
            // shown for it.
            if (amountText.isNullOrEmpty()) {
                // Just disable the button but don't show an error.
                showAmountError("")
            } else {
                // The error quotes the starting balance, because the target must exceed it.
                showAmountError(formatBalanceError(goal.startingBalance))
            }
            calculatedAmount = BigDecimal.ZERO
        }
        val formatter = FormatUtils.formatter
        binding.txtCalculatedAmount.text =
            formatter.formatCurrencyWithCents(calculatedAmount)

        // Screen readers get the amount spelled as words instead of the currency string.
        binding.txtCalculatedAmount.contentDescription =
            formatter.formatAsWords(calculatedAmount)

        // Create mode always shows the deposit count. In edit mode the count and start hint stay
        // hidden until the first interaction sets touchLocked; after that both show, and the hint
        // matches the current frequency.
        if (!isEditing) {
            binding.txtCalculatedRepayment.visibility = View.VISIBLE
            binding.txtGoalStartHint.visibility = View.GONE
        } else {
            if (!touchLocked) {
                binding.txtCalculatedRepayment.visibility = View.GONE
                binding.txtGoalStartHint.visibility = View.GONE
            } else {
                binding.txtCalculatedRepayment.visibility = View.VISIBLE
                binding.txtGoalStartHint.visibility = View.VISIBLE
                updateFrequencyHint()
            }
        }
    }
    private fun updateFrequencyHint() {
        // The when has no else branch, so it has to cover every Frequency value; a new value needs
        // its own hint string here.
        val text = when (goal.frequency) {
            Goal.Frequency.DAILY -> getString(R.string.goals_calculations_goal_start_hint_daily)
            Goal.Frequency.WEEKLY -> getString(R.string.goals_calculations_goal_start_hint_weekly)
            Goal.Frequency.FORTNIGHTLY -> getString(R.string.goals_calculations_goal_start_hint_fortnightly)
        }
        binding.txtGoalStartHint.text = text
    }

    // On the first interaction while editing, the goal restarts from today with the current balance.
    private fun initialiseEditing() {
        // This guard makes the reset happen at most once; later focus changes or clicks leave the
        // start date and balance untouched.
        if (touchLocked) return

        touchLocked = true
        // In create mode only the lock is set, and the start date and balance from the intent are
        // kept.
        if (isEditing) {
            goal.startDate = DateUtils.getCurrentDate()
            goal.startingBalance = selectedAccount.accountAvailableBalance
        }
        refreshCalculations()
    }

    private fun formatCalculatedRepayment(): String {
        // Counts the deposits between the start and target dates at the chosen frequency; a count
        // of 1 takes the singular unit, and any other count takes the plural.
        val depositCount = SavingsCalculator.countMinDeposits(
            goal.startDate,
            goal.targetDate,
            goal.frequency
        )
        val format = getString(R.string.goals_detail_calculated_repayment)
        val unit = if (depositCount == 1) {
            goal.frequency.unit
        } else {
            goal.frequency.pluralUnit
        }
        return String.format(format, depositCount, unit)
    }

    private fun calculateRepaymentAmount(): BigDecimal {
        val depositCount = SavingsCalculator.countMinDeposits(
            goal.startDate,
            goal.targetDate,
            goal.frequency
        )
        // A zero target returns zero without calling the calculator; otherwise the rounded amount
        // comes from the target, the starting balance and the deposit count.
        return if (goal.targetBalance.signum() == 0) {
            BigDecimal.ZERO
        } else {
            SavingsCalculator.calculateRoundedSavingsAmount(
                goal.targetBalance,
                goal.startingBalance,
                depositCount
            )
        }
    }

    /**
     * Truncates the balance to whole dollars and clamps non-positive values to zero, e.g. 153.99
     * becomes 153 and -20 becomes 0, before formatting it into the amount error text.
     */
    private fun formatBalanceError(availableBalance: BigDecimal): String {
        val balanceText = if (availableBalance <= BigDecimal.ZERO) {
            FormatUtils.formatter.formatWholeDollarsPlain(BigDecimal.ZERO)
        } else {
            FormatUtils.formatter.formatWholeDollarsPlain(
                availableBalance.setScale(
                    0,
                    RoundingMode.DOWN
                )
            )
        }
        val format = getString(R.string.goals_detail_amount_error)
        return String.format(format, balanceText)
    }

    /**
     * Same truncation and clamping as formatBalanceError, but spelled as words for the error that
     * screen readers report on the amount field.
     */
    private fun formatMinimumAmountError(balance: BigDecimal): String {
        val minimumAmount = if (balance <= BigDecimal.ZERO) {
            BigDecimal.ZERO
        } else {
            balance.setScale(0, RoundingMode.DOWN)
        }
        val balanceWords = FormatUtils.formatter.formatAsWords(minimumAmount)
        val format = getString(R.string.goals_detail_amount_error)
        return String.format(format, balanceWords)
    }

    /**
     * Writes the goal into every view; it runs at creation and again when the categories screen
     * returns a goal, and setFrequency inside it triggers a full refresh.
     */
    private fun populateViews() {
        binding.txtGoalName.text = goal.name
        // Falls back to the money-box drawable when the goal has no category.
        val icon = goal.category?.progress ?: R.drawable.ic_product_money_box
        binding.imgGoalCategory.setImageDrawable(getDrawable(icon))
        binding.imgGoalCategory.contentDescription = goal.category?.name
        binding.txtGoalTargetDate.setText(FormatUtils.formatter.formatDate(goal.targetDate, DATE_FORMAT))
        setFrequency(goal.frequency)
        registerForContextMenu(binding.txtGoalFrequency)
        // Tapping the frequency field counts as the first interaction and then opens the frequency
        // menu.
        binding.txtGoalFrequency.setOnClickListener {
            initialiseEditing()
            openContextMenu(it)
        }
        binding.txtCalculatedAmount.text =
                FormatUtils.formatter.formatCurrencyWithCents(calculateRepaymentAmount())
        if (isEditing) {
            // toInt drops the cents, e.g. 1500.75 shows as 1500; because bindListeners ran first,
            // setting this text fires the watcher, which parses it back into targetBalance.
            binding.txtGoalAmount.setText(goal.targetBalance.toInt().toString())
            binding.txtGoalNameChange.visibility = View.VISIBLE
            binding.btnGoalDetailContinue.text = getString(R.string.goals_update_goal)
        } else {
            binding.txtGoalNameChange.visibility = View.GONE
            binding.btnGoalDetailContinue.text = getString(R.string.goals_start_goal)
        }
    }

    /**
     * Parses the text after StringUtils.keepDigitsAndDots; null or empty text and any
     * NumberFormatException both give zero, which then fails isAmountValid.
     */
    private fun parseGoalAmount(goalAmountText: String?): BigDecimal {

        if (goalAmountText.isNullOrEmpty()) {
            return BigDecimal.ZERO
        }

        try {
            return BigDecimal(StringUtils.keepDigitsAndDots(goalAmountText))
        } catch (nfe: NumberFormatException) {
            // ignore the exception
        }

        return BigDecimal.ZERO
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            GOAL_CATEGORIES_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // If the extra is missing, the current goal is kept; otherwise the returned
                    // goal, with any new name or category, replaces it.
                    goal = data?.getParcelableExtra<Goal>(GOAL_KEY) ?: goal
                    populateViews()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GoalCalculationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The flags are restored before loadGoalFromIntent, which then sets isEditing again from
        // the goal's id.
        if (savedInstanceState != null) {
            touchLocked = savedInstanceState.getBoolean(TOUCH_LOCK_KEY)
            isEditing = savedInstanceState.getBoolean(EDIT_GOAL_KEY)
        }

        loadGoalFromIntent(intent)

        if (isEditing) {
            trackScreenView(getString(R.string.analytics_goals_customise_edit))
        } else {
            trackScreenView(getString(R.string.analytics_goals_detail))
            analytics.trackTaskConfirmed(getString(R.string.analytics_goals_create))
        }
        setToolbarAction(ToolbarAction.UP)

        // Listeners are bound before populateViews so that the amount text set there in edit mode
        // passes through the text watcher.
        bindListeners()
        populateViews()
        registerReceivers()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismissed here so the dialog does not outlive the activity.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()
        if (!isEditing) {
            // In create mode, when the amount field gains focus, its focus listener also calls
            // initialiseEditing.
            binding.txtGoalAmount.requestFocus()
        }
    }

    private fun bindListeners() {
        binding.btnGoalDetailContinue.setOnClickListener(
            DebouncedClickListener {
                if (isEditing) {
                    startGoalUpdating()
                } else {
                    startGoalSaving()
                }
            }
        )

        binding.txtGoalAmount.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    initialiseEditing()
                }
            }

        binding.txtGoalAmount.addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    // Each edit rewrites targetBalance and recomputes, so the goal always holds
                    // the last parsed amount.
                    goal.targetBalance = parseGoalAmount(
                        binding.txtGoalAmount.text.toString()
                    )
                    refreshCalculations()
                }
            }
        )

        binding.txtGoalTargetDate.setOnClickListener(
            DebouncedClickListener {
                val fragment = supportFragmentManager.findFragmentByTag(
                    DATE_PICKER_FRAGMENT_TAG
                )
                // A picker already attached under this tag blocks opening another one on a
                // repeated tap.
                if (fragment == null) {
                    initialiseEditing()
                    showDatePicker(DATE_PICKER_FRAGMENT_TAG)
                }
            }
        )

        // Name and category can only be changed in edit mode, and both the row and the change link
        // open the categories screen.
        if (isEditing) {
            binding.goalNameRow.setOnClickListener(
                DebouncedClickListener {
                    openCategories()
                }

            )

            binding.txtGoalNameChange.setOnClickListener(
                DebouncedClickListener {
                    openCategories()
                }
            )
        }
    }

    private fun showDatePicker(tag: String) {
        // Only the goal date picker tag is handled; any other tag returns without showing
        // anything.
        if (DATE_PICKER_FRAGMENT_TAG != tag) return

        val picker = DatePickerFragment()

        // The earliest selectable date and the range start are the same day, taken from
        // DateUtils.getCalendar(). The picker opens on the current target date.
        val minDate = DateUtils.getCalendar()
        val chosenDate = Calendar.getInstance()

        // The picker opens on the current target date, split into year, zero-based month and day.
        chosenDate.time = goal.targetDate

        val arguments = Bundle()
        arguments.putInt("Year", chosenDate[Calendar.YEAR])
        arguments.putInt("Month", chosenDate[Calendar.MONTH])
        arguments.putInt(
            "Day", chosenDate[Calendar.DAY_OF_MONTH]
        )
        arguments.putInt(
            "MinYear", minDate[Calendar.YEAR]
        )
        arguments.putInt(
            "MinMonth", minDate[Calendar.MONTH]
        )
        arguments.putInt(
            "MinDay", minDate[Calendar.DAY_OF_MONTH]
        )
        arguments.putInt(
            "RangeStartYear",
            minDate[Calendar.YEAR]
        )

        arguments.putInt(
            "RangeStartMonth",
            minDate[Calendar.MONTH]
        )
        arguments.putInt(
            "RangeStartDay",
            minDate[Calendar.DAY_OF_MONTH]
        )
        // The selectable window length, GOAL_TARGET_DATE_RANGE_DAYS, is passed alongside the range
        // start.
        arguments.putInt(
            "Range",
            GOAL_TARGET_DATE_RANGE_DAYS
        )
        picker.arguments = arguments
        picker.show(supportFragmentManager, tag)
    }

    private fun registerReceivers() {
        // Receivers bound to the activity lifecycle listen for the create and update action names
        // used by the dispatched requests.
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            GoalCreateRequest.ACTION_NAME
        ) { _, intent ->

            val goalCreateResponse =
                intent?.getParcelableExtra<ApiResponse<*>>(GoalCreateRequest.ACTION_NAME)
            val createdGoal = goalCreateResponse?.body as JalroTixGoalResponse?
            if (goalCreateResponse != null && createdGoal != null) {
                // The returned id is copied onto the goal before the status is checked, so it is
                // set even when the request did not succeed.
                goal.id = createdGoal.goalId.toString()
                // The success screen opens only for a successful status with an id that is neither
                // blank nor "0".
                if (goalCreateResponse.status.isSuccess) {
                    if (!goal.id.isNullOrBlank()) {
                        if (goal.id != "0")
                            openGoalReadyScreen()
                    }
                }
            }
        }

        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            "au.com.brirenix.mobile.actions.GoalUpdateRequest"
        ) { _, intent ->
            val goalUpdateResponse = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.GoalUpdateRequest")
            // An update needs only a successful status to open the success screen.
            if (goalUpdateResponse?.status?.isSuccess == true) {
                openGoalReadyScreen()
            }
        }
    }

    private fun startGoalSaving() {
        // Recomputes just before the request is built, so the views match the goal state that is
        // sent.
        refreshCalculations()

        val customerGuid = userContext.userSummary.customerGuid
        val createPlanRequest = GoalCreateRequest(
            customerGuid,
            goal
        )
        // The dialog is tied to the request's action name and cannot be cancelled by the user.
        progressDialog = ReceiverProgressDialogBuilder(this).also {
            it.addAction(getString(R.string.goals_start_goal_saving), createPlanRequest.actionName)
            it.setCancelableFlag(false)
            it.create()
            it.show()
        }
        RequestDispatcher.withTag("GoalCalculationsActivity").dispatch(
            BrirenixApplication.getAppContext(),
            createPlanRequest
        )
    }

    private fun startGoalUpdating() {
        refreshCalculations()

        val updateGoalRequest = GoalUpdateRequest(goal)
        progressDialog = ReceiverProgressDialogBuilder(this).also {
            it.addAction(getString(R.string.goals_start_goal_updating), updateGoalRequest.actionName)
            it.setCancelableFlag(false)
            it.create()
            it.show()
        }
        RequestDispatcher.withTag("GoalCalculationsActivity").dispatch(
            BrirenixApplication.getAppContext(),
            updateGoalRequest
        )
    }

    private fun openGoalReadyScreen() {
        // The account's nickname is set locally to the goal name before the success screen opens.
        val account = userContext.userSummary.findAccountByGuid(goal.accountGuid)
        account.accountNickName = goal.name

        startActivity(
            Intent(this, GoalReadySuccessActivity::class.java)
                .putExtra(GOAL_KEY, goal)
                .putExtra(EDIT_GOAL_KEY, isEditing)
        )
    }

    private fun loadGoalFromIntent(intent: Intent) {
        val intentGoal = intent.getParcelableExtra<Goal>(GOAL_KEY)
        if (intentGoal != null) {
            goal = intentGoal
            // A goal that already has an id is treated as an edit of an existing goal.
            isEditing = intentGoal.id != null
        } else {
            finish()
        }
        val targetAccount = userContext.userSummary.findAccountByGuid(goal.accountGuid)
        if (targetAccount != null)
            selectedAccount = targetAccount
        else
            finish()
    }

    /**
     * Needs both values, a positive target and a target strictly above the starting balance.
     * Example: with a start of 200, a target of 200 fails and 201 passes; a target of 0 fails even
     * with a start of -50.
     */
    fun isAmountValid(
        startingBalance: BigDecimal?,
        targetBalance: BigDecimal?
    ): Boolean {
        return (targetBalance != null &&
                startingBalance != null &&
                targetBalance > BigDecimal.ZERO &&
                targetBalance > startingBalance)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the two flags are saved; the goal is read from the intent again on recreation.
        outState.putBoolean(TOUCH_LOCK_KEY, touchLocked)
        outState.putBoolean(EDIT_GOAL_KEY, isEditing)
    }

    private fun openCategories() {
        // The result returns through onActivityResult under GOAL_CATEGORIES_REQUEST_CODE.
        startActivityForResult(
            Intent(this, OldGoalCategoriesActivity::class.java).putExtra(
                GOAL_KEY,
                goal
            ),
            GOAL_CATEGORIES_REQUEST_CODE
        )
        overridePendingTransition(
            R.anim.slide_in_from_bottom,
            R.anim.none
        )
    }

    /**
     * An empty string clears the error and shows the notice with the starting balance; any other
     * text shows the error and hides the notice.
     */
    private fun showAmountError(amountError: String) {

        binding.layoutGoalAmount.error = amountError

        if (amountError.isNotEmpty()) {
            val textInputErrorContainer =
                binding.layoutGoalAmount.findViewById<TextView>(R.id.textinput_error)
            if (textInputErrorContainer != null) {
                // The layout's error text is hidden from accessibility, and the input field
                // instead reports the minimum amount in words as its own error.
                textInputErrorContainer.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
                val amount = formatMinimumAmountError(goal.startingBalance)
                setAccessibilityError(binding.txtGoalAmount, amount)
            }
            binding.txtGoalAmountNotice.visibility = View.GONE
        } else {
            // The visible notice uses the currency format, and its content description uses the
            // same template with the balance in words.
            val format = getString(R.string.goals_detail_amount_notice)
            binding.txtGoalAmountNotice.text = String.format(
                format,
                FormatUtils.formatter.formatCurrencyWithCents(
                    goal.startingBalance
                )
            )
            binding.txtGoalAmountNotice.contentDescription = String.format(
                format,
                FormatUtils.formatter.formatAsWords(goal.startingBalance)
            )
            binding.txtGoalAmountNotice.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * EDIT_GOAL_KEY serves both as a saved-state key and as the extra sent to the success
         * screen.
         */
        const val GOAL_KEY = "goalKey"
        const val EDIT_GOAL_KEY = "Fjord"
        const val TOUCH_LOCK_KEY = "No touching"
        const val DATE_PICKER_FRAGMENT_TAG = "datePickerGoal"
        const val DATE_FORMAT = "dd MMMM yyyy"
        const val GOAL_CATEGORIES_REQUEST_CODE = 642
        const val GOAL_TARGET_DATE_RANGE_DAYS = 50
    }

    private fun setAccessibilityError(field: TextView, error: String) {
        // Replaces any delegate already on the field, so every node-info build carries this error
        // text.
        field.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: android.view.accessibility.AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.error = error
            }
        }
    }
}
