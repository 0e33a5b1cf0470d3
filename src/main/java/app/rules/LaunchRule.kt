/*
 * Pairs a Rule condition with the consequences listed for it.
 */
package app.rules

import app.rules.model.Condition
import app.rules.model.Rule

data class LaunchRule(
    override val condition: Condition,
    val consequenceList: List<RuleConsequence>,
) : Rule
