package app.outcome

/**
 * An empty class with no state or behavior.
 */
class OutcomeEvent
