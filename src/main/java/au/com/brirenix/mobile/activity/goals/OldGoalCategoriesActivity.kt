/*
 * Lets the user name a goal and pick its category, either when creating a goal or when editing
 * one. The goal comes in as the "goalKey" intent extra, and a goal with an id puts the screen in
 * editing mode. onCreate wires up the name watcher and the done button, registers the response
 * receiver and then dispatches the category request behind a non-cancelable progress dialog. The
 * receiver fills the category list when the response arrives. Name edits and row taps change the
 * shared goal and re-check the done button, which either returns the goal or passes it on to
 * GoalCalculationsActivity.
 */
package au.com.brirenix.mobile.activity.goals

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import au.com.brirenix.mobile.domain.BrirenixApplication
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.GoalCategoryCellBinding
import app.binding.OldGoalsCategoriesBinding
import app.config.ToolbarAction
import app.request.GoalsCategoryRequest
import app.response.CategoriesResult
import app.ui.ReceiverProgressDialogBuilder
import payments.Goal
import payments.GoalCategory
import java.util.regex.Pattern

class OldGoalCategoriesActivity : BaseActivity() {
    private lateinit var binding: OldGoalsCategoriesBinding
    private lateinit var goal: Goal
    private lateinit var goalCategories: List<GoalCategory>
    private var selectedRow: GoalCategoryCellBinding? = null
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here leaves binding and goal uninitialized, which is why onResume checks
        // binding.isInitialized and isEditing checks goal.
        if (isRecreated || isSessionLocked) {
            return
        }
        // Without the extra a fresh Goal is used, and whether it has an id decides between create
        // and edit mode.
        goal = intent.getParcelableExtra("goalKey") ?: Goal()

        if (isEditing) {
            setToolbarAction(ToolbarAction.CLOSE)
        } else {
            setToolbarAction(ToolbarAction.UP)
        }

        setToolbarTitle(getString(R.string.analytics_goals_customise))
        analyticsTracker.trackTaskCommenced(getString(R.string.analytics_goals_create))
        binding = OldGoalsCategoriesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.goalNameInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Trimming with it <= ' ' removes spaces and control characters from both ends, so
                // "  Trip  " is stored as "Trip".
                goal.name = binding.goalNameInput.text.toString().trim { it <= ' ' }
                validateName(goal.name)
                updateDoneButton()
            }
        })
        // This runs after the watcher is attached, so the watcher fires for the initial name,
        // which validates it and sets the done button's state.
        binding.goalNameInput.setText(goal.name)

        if (isEditing) {
            binding.goalCategoryDoneButton.setOnClickListener(DebouncedClickListener { returnGoal() })
            binding.goalCategoryDoneButton.text = getString(R.string.generic_message_done_text)
        } else {
            binding.goalCategoryDoneButton.setOnClickListener(DebouncedClickListener { openGoalCalculations() })
            binding.goalCategoryDoneButton.text = getString(R.string.generic_message_next)
        }

        // The receiver is registered before the request is dispatched, so it is already listening
        // when the response is delivered.
        registerCategoriesReceiver()
        requestCategories()
    }

    override fun onResume() {
        super.onResume()
        // Focus goes to the name field only when creating a goal.
        if (!isEditing && ::binding.isInitialized) {
            binding.goalNameInput.requestFocus()
        }
    }

    override fun onPause() {
        super.onPause()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun finish() {
        super.finish()
        // The transition is set only in edit mode, so the screen slides out to the bottom.
        if (isEditing) {
            overridePendingTransition(R.anim.none, R.anim.slide_out_to_bottom)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return false
    }

    private fun updateDoneButton() {
        // Done is enabled only when the name passes isValidName and a category has been chosen.
        binding.goalCategoryDoneButton.isEnabled = isValidName(goal.name) && goal.category != null
    }

    fun validateName(text: String?) {
        val nicknameMaxLength = resources.getInteger(R.integer.change_account_nickname_max_length)
        // The length warning is separate from validity. It shows once the trimmed length reaches
        // the configured maximum, while the pattern itself still caps names at 30 characters.
        if (text != null && (text.length >= nicknameMaxLength)) {
            showFieldError(binding.goalNameInput, "You have reached the maximum length limit for a nickname")
        }
        if (isValidName(text)) {
            binding.goalNameError.visibility = View.GONE
            binding.goalNameNotice.visibility = View.VISIBLE
        } else {
            binding.goalNameError.setText(R.string.change_account_name_invalid_char_error)
            binding.goalNameError.contentDescription = getString(R.string.change_account_name_invalid_char_error_accessibility_hint)
            binding.goalNameError.visibility = View.VISIBLE
            binding.goalNameNotice.visibility = View.GONE
        }
    }

    private val isEditing: Boolean
        get() = ::goal.isInitialized && goal.id != null

    private fun isValidName(text: String?): Boolean {
        // A null name becomes "", which is blank, so it fails before the matcher sees null. Blank
        // names such as "   " are rejected here even though the pattern allows spaces.
        return !"${text ?: ""}".isNullOrBlank() && NAME_PATTERN.matcher(text).matches()
    }

    private fun registerCategoriesReceiver() {
        LifecycleAwareBroadcastReceiver(lifecycle, this, "GoalsCategoryRequest") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("GoalsCategoryRequest")
            // The list is filled only when both response and payload exist and the result is a
            // success. Otherwise the list stays empty.
            val payload = response?.payload as CategoriesResult?

            if (response != null && payload != null) {
                if (response.result.isSuccess) {
                    goalCategories = payload.categories
                    populateCategories()
                }
            }

            // In edit mode the keyboard is hidden after any response, successful or not.
            if (isEditing) {
                hideKeyBoard(binding.goalNameInput)
            }
        }
    }

    private fun requestCategories() {
        val request = GoalsCategoryRequest()
        val dialogBuilder = ReceiverProgressDialogBuilder(this)
        // The dialog is keyed to the request's deliverable identifier. It is kept in loadingDialog
        // so that onPause can dismiss it.
        dialogBuilder.addAction(getString(R.string.goals_category_loading), request.deliverableIdentifier)
        dialogBuilder.setCancelableFlag(false)
        dialogBuilder.create()
        dialogBuilder.show()
        loadingDialog = dialogBuilder

        RequestDispatcher.forTag("GoalCategoriesActivity").dispatch(BrirenixApplication.getAppContext(), request)
    }

    private fun populateCategories() {
        goalCategories.forEach { category ->
            val row = GoalCategoryCellBinding.inflate(LayoutInflater.from(this))
            // The row whose category equals the goal's current category starts out checked and is
            // remembered so that a later tap can clear it.
            val isSelected = category == goal.category
            if (isSelected) {
                selectedRow = row
            }
            row.categoryNameText.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            row.radioButton.isChecked = isSelected
            row.categoryNameText.text = category.name
            // A category with a null progress falls back to the money box image.
            row.goalCategoryImage.setImageResource(category.progress ?: R.drawable.ic_product_money_box)
            row.root.setOnClickListener(DebouncedClickListener { selectCategory(row, category) })

            binding.categoryList.addView(row.root)
        }
    }

    private fun selectCategory(row: GoalCategoryCellBinding, category: GoalCategory) {
        // The previous row is reset first. selectedRow is null when no category was preselected,
        // so the safe calls then do nothing.
        selectedRow?.radioButton?.isChecked = false
        selectedRow?.categoryNameText?.setTypeface(null, Typeface.NORMAL)
        row.radioButton.isChecked = true
        row.categoryNameText.setTypeface(null, Typeface.BOLD)

        selectedRow = row
        goal.category = category
        updateDoneButton()
    }

    private fun returnGoal() {
        // The edited goal goes back under the same "goalKey" extra it arrived in.
        setResult(RESULT_OK, Intent().putExtra("goalKey", goal))
        finish()
    }

    private fun openGoalCalculations() {
        startActivity(Intent(this, GoalCalculationsActivity::class.java).putExtra("goalKey", goal))
    }

    companion object {
        /**
         * Letters, digits, spaces and a few punctuation marks, 1 to 30 characters.
         */
        private val NAME_PATTERN: Pattern = Pattern.compile("^[a-zA-Z0-9 #&()\\-,./!$?]{1,30}$")
    }

    /**
     * Sets the EditText's error message, which the platform shows on the field.
     */
    private fun showFieldError(field: android.widget.EditText, message: String) {
        field.error = message
    }
}
