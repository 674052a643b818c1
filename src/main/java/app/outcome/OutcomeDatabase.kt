/*
 * Declares the storage and sending contract for outcome events. It covers saving plain events,
 * unique events and event parameters, merging influences under a name, reading the events that
 * still need sending, and posting one event for an app id and device type. The result of that post
 * goes to a response handler.
 */
package app.outcome

import com.onesignal.OneSignalApiResponseHandler
import com.onesignal.influence.domain.OSInfluence

interface OutcomeDatabase {
	fun saveOutcomeEvent(outcomeEvent: OutcomeEvent)

	fun mergeInfluences(name: String, influences: List<OSInfluence>): List<OSInfluence>

	fun getAllEventsToSend(): List<OutcomeEvent>

	fun cleanNotificationTable(notificationTableName: String, notificationIdColumnName: String)

	fun sendOutcomeEvent(
		appId: String,
		deviceType: Int,
		event: OutcomeEvent,
		responseHandler: OneSignalApiResponseHandler
	)

	fun saveUniqueOutcomeEvent(event: OutcomeEvent)

	fun saveUnattributedUniqueOutcomeEvents(unattributedUniqueOutcomeEvents: Set<String>)

	fun saveOutcomeEventParams(eventParams: OutcomeEvent)

	/**
	 * A null return is allowed here, separate from an empty set.
	 */
	fun getUnattributedUniqueOutcomeEvents(): Set<String>?
}
