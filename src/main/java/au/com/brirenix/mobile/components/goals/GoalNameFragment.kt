/*
 * Screen where the user names a goal. The Goal arrives under goalKey in onCreate, before any view
 * exists. A text watcher on the name field writes the trimmed text straight into that same Goal
 * object, checks it, and enables Next only when the name is valid. Next then forwards the updated
 * Goal under goalKey to the goal details destination.
 */
package au.com.brirenix.mobile.components.goals

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.binding.GoalNameBinding
import app.ui.ext.createParcelableBundle
import app.ui.ext.setClickAction
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.SimpleTextWatcher
import analytics.AnalyticsScreen
import payments.Goal
import java.util.regex.Pattern

class GoalNameFragment : AppNavFragment(), AnalyticsScreen {

    private var goal: Goal? = null
    /**
     * Assigned in onCreateView, so reading it earlier throws, and only this class can replace it.
     */
    lateinit var binding: GoalNameBinding
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get goal data from arguments
        arguments?.getParcelable<Goal>("goalKey")?.let { goalData ->
            goal = goalData
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GoalNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNameField()
    }

    private fun setupNameField() {
        binding.goalNameField.showKeyboard()
        binding.goalNameField.addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                binding.goalNameField.setSelection(s.length)
                val goal = this@GoalNameFragment.goal
                if (goal != null) {
                    // Trimming drops leading and trailing spaces and control characters, so typing
                    // "  Car  " stores "Car".
                    goal.name = binding.goalNameField.text.toString().trim { it <= ' ' }
                }
                
                val nickname = this@GoalNameFragment.goal?.name
                // Uses the trimmed name, so 30 typed characters ending in a space count as 29 and
                // give no announcement.
                if (nickname != null && nickname.length >= 30) {
                    view?.announceForAccessibility("You have reached the maximum length limit for a nickname")
                }
                
                // A null nickname, which happens when no Goal was passed, fails validation and
                // keeps Next disabled. An empty error text clears the message.
                val valid = validateName(nickname)
                binding.goalNameField.errorText = if (valid) "" else getString(R.string.change_account_name_invalid_char_error)
                binding.btnGoalNameNext.isEnabled = valid
            }
        })
        
        binding.goalNameField.text = goal?.name ?: ""
        binding.goalNameField.characterCount = 30
        binding.goalNameField.filters = arrayOf(InputFilter.LengthFilter(30))
        
        binding.btnGoalNameNext.setClickAction {
            navigateToGoalDetails()
        }
        
        binding.btnGoalNameNext.text = getString(R.string.generic_message_next)
    }

    private fun validateName(name: String?): Boolean {
        if (name.isNullOrBlank()) {
            return false
        }
        return namePattern.matcher(name).matches()
    }

    private fun navigateToGoalDetails() {
        val bundle = createParcelableBundle("goalKey", goal)
        findNavController().navigate(R.id.goalName_to_goalDetails, bundle)
    }

    companion object {
        /**
         * The whole name must be 1 to 30 characters drawn from letters, digits, space and # & ( )
         * - , . / ! $ ?. So "Trip #2!" passes and "Café" fails on the accented letter.
         */
        private val namePattern = Pattern.compile("^[a-zA-Z0-9 #&()\\-,./!$?]{1,30}$")
    }
}
