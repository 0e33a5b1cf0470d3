/*
 * Stand-in for the marketing SDK's rule condition type (not served); its callers only name it.
 */
package app.rules.model

interface Condition
