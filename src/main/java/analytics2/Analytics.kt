/*
 * Forwards each analytics call to AnalyticsServiceEventLogger.logger, first turning the richer app
 * objects into plain values: ConversationParams becomes its session state, a millisecond timestamp
 * becomes formatted text, and SessionInfo becomes an active flag, an id and a has-token flag. The
 * class keeps no state of its own. Callers reach the single object through Analytics.instance,
 * because the constructor is private.
 */
package analytics2

import app.analytics.AnalyticsServiceEventLogger
import app.analytics.AppVersion
import android.content.Context
import app.preview.DateFormatter
import push.PushType
import session.ConversationParams
import sessioninfo.SessionInfo

open class Analytics private constructor() {

	open fun setCustomKey(key: String?, value: String?) {
		AnalyticsServiceEventLogger.logger.setCustomKey(key, value)
	}

	open fun setUserProperty(key: String?, value: String?) {
		AnalyticsServiceEventLogger.logger.setUserProperty(key, value)
	}

	open fun setUserAttribute(key: String?, value: String?) {
		AnalyticsServiceEventLogger.logger.setUserAttribute(key, value)
	}

	open fun setSuperProperty(key: String?, value: String?) {
		AnalyticsServiceEventLogger.logger.setSuperProperty(key, value)
	}

	open fun registerPush(
		version: AppVersion,
		brandId: String,
		pushType: PushType,
		conversationParams: ConversationParams?,
		isEnabled: Boolean,
		segmentUserId: String?
	) {
		// Only the session state of conversationParams goes on; a null conversationParams sends
		// null in its place.
		AnalyticsServiceEventLogger.logger.registerPush(
			version,
			brandId,
			pushType,
			conversationParams?.sessionState,
			isEnabled,
			segmentUserId
		)
	}

	open fun logTimestampEvent(version: AppVersion, timestamp: Long, eventName: String?) {
		// The logger gets the timestamp as the text from DateFormatter.format, not as the raw
		// Long.
		AnalyticsServiceEventLogger.logger.logTimestampEvent(
			version,
			DateFormatter.format(timestamp),
			eventName
		)
	}

	open fun logSession(
		version: AppVersion,
		context: Context?,
		originKey: String?,
		extractInstitution: Boolean,
		sessionInfo: SessionInfo?,
		sessionId: String?
	) {
		// Only the application context is passed. isActive falls back to false when sessionInfo or
		// its details are null. The token itself is never sent, only whether it is non-null.
		AnalyticsServiceEventLogger.logger.logSession(
			version,
			context?.applicationContext,
			originKey,
			extractInstitution,
			sessionInfo?.details?.isActive ?: false,
			sessionInfo?.id,
			sessionId,
			sessionInfo?.token != null
		)
	}

	open fun logEventWithConfig(
		version: AppVersion,
		eventName: String?,
		conversationParams: ConversationParams?,
		eventConfig: String?
	) {
		AnalyticsServiceEventLogger.logger.logEventWithConfig(
			version,
			eventName,
			conversationParams?.sessionState,
			eventConfig
		)
	}

	open fun logEvent(
		version: AppVersion,
		conversationParams: ConversationParams?,
		isDirty: Boolean,
		isNewSession: Boolean,
		eventName: String?
	) {
		AnalyticsServiceEventLogger.logger.logEvent(
			version,
			conversationParams?.sessionState,
			isDirty,
			isNewSession,
			eventName
		)
	}

	private object Holder {
        val analytics = Analytics()
    }
	companion object {
		/**
		 * Holder.analytics is read on first access and cached by lazy, whose default mode is
		 * synchronized, so every caller shares one object.
		 */
		val instance: Analytics by lazy { Holder.analytics }
    }
}
