/*
 * Keeps only plans not yet paid in full, in input order, whenever InstalmentPlansFragment receives
 * a loan list.
 */
package app.instalments

import accounts.InstalmentLoanPlan

// Filters to list active instalment loan plans.
class ActivePlanFilter : InstalmentPlansFragment() {

    override fun filterPlans(planList: List<InstalmentLoanPlan>): List<InstalmentLoanPlan> {
        val filtered = mutableListOf<InstalmentLoanPlan>()

        for(plan in planList){
            if(!plan.paidInFull){
                filtered.add(plan)
            }
        }

        return filtered
    }
}
