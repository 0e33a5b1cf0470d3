/*
 * Stand-in for the marketing SDK's converter set type (not served); its callers only name it.
 */
package app.rules.model

interface ValueConverters
