/*
 * Stand-in for the marketing SDK's rule engine type (not served): a rule has its condition.
 */
package app.rules.model

interface Rule {
    val condition: Condition
}
