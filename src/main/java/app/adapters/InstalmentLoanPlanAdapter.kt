package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import accounts.InstalmentLoanPlan
import app.util.FormatUtils
import au.com.brirenix.mobile.R

/**
 * Lists instalment loan plans, one row each (R.layout.cell_instalment_loan_plan):
 * the plan's name, its monthly payment and the balance still owing with the instalments left.
 * Written from its callers, InstalmentPlansFragment and InstalmentLoanProgressActivity.
 */
class InstalmentLoanPlanAdapter(
    context: Context?,
    private val resource: Int,
    plans: List<InstalmentLoanPlan>
) : ArrayAdapter<InstalmentLoanPlan>(context!!, resource, ArrayList(plans)) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val plan = getItem(position) ?: return view
        view.findViewById<TextView>(R.id.planName).text = plan.nickName ?: plan.promoCode
        view.findViewById<TextView>(R.id.planMonthlyPayment).text =
            context.getString(R.string.instalment_plan_monthly_payment, FormatUtils.formatMoneyPlain(plan.monthlyPayment))
        view.findViewById<TextView>(R.id.planBalanceOwing).text =
            context.getString(R.string.instalment_plan_balance_owing, FormatUtils.formatMoneyPlain(plan.balanceOwing),
                plan.instalmentsRemaining)
        return view
    }
}
