/*
 * Success screen shown after a goal is created. onViewCreated reads the Goal passed under goalKey
 * and sets the modal header title. Tapping the scheduled payment content turns that goal into a
 * savings summary, stores it as the current payment on the shared UserContext, navigates and then
 * closes the activity. The back button only closes the activity.
 */
package au.com.brirenix.mobile.components.goals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account2.SavingsCalculator
import app.activity.BaseNavigator
import app.binding.GoalCreationSuccessBinding
import app.ui.ext.setClickAction
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import accounts.UserContext
import payments.Goal

class GoalCreationSuccessFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, and every use goes through a safe call
     * so nothing runs against a destroyed view.
     */
    private var binding: GoalCreationSuccessBinding? = null
    private var goal: Goal? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GoalCreationSuccessBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * If the arguments hold no Goal under goalKey, goal stays null and a tap on the scheduled
     * payment content does nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Get goal data from arguments
        arguments?.getParcelable<Goal>("goalKey")?.let { goalData ->
            goal = goalData
        }
        
        activity?.let { activity ->
            val modalHeader = ModalHeader.forActivity(activity)
            modalHeader.setTitle(getString(R.string.goals_setting_new_goal_button))
        }
        
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding?.scheduledPaymentContent?.setClickAction {
            goal?.let { goal ->
                proceedWithGoal(goal)
            }
        }
        
        binding?.backToGoalsButton?.setClickAction {
            activity?.finish()
        }
    }

    private fun proceedWithGoal(newGoal: Goal) {
        val summary = SavingsCalculator.createSavingsGoalOn(newGoal)
        UserContext.getInstance().currentPayment = summary
        BaseNavigator.from(this).navigate()
        activity?.finish()
    }

    companion object {}
}
