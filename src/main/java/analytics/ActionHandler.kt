package analytics

/**
 * Marks a screen that reports its user actions to analytics itself.
 */
interface ActionHandler
