/*
 * Checks that a JSON object's "type" field equals "scheduleSlotList" and only then builds an
 * AppointmentInfo from it, the context and the operations callback, while the companion also
 * forwards log sinks to AppointmentLogger.
 */
package app.appointments

import android.content.Context
import logging.AppointmentLogger
import logging.AppointmentSchedulerLog
import model.AppointmentInfo
import org.json.JSONObject

/**
 * Factory class to create an instance of [AppointmentInfo]
 */
class AppointmentSchedulerFactory() {
    companion object {
        fun create(
            context: Context,
            appointmentListJSON: JSONObject,
            appointmentSchedulerOperations: AppointmentSchedulerOperations
        ): AppointmentInfo {
            // Every failure is logged and rethrown wrapped in IllegalArgumentException, so callers
            // catch one exception type: a missing "type" key (getString throws JSONException), a
            // wrong value such as "foo" (require fails), or a throw from the AppointmentInfo
            // constructor.
            return try {
                val type = appointmentListJSON.getString("type")
                require(type == "scheduleSlotList") { "Invalid JSON Type. Type should be 'scheduleSlotList'. Current type: $type" }
                AppointmentInfo(context, appointmentListJSON, appointmentSchedulerOperations)
            } catch (e: Exception) {
                AppointmentLogger.error("LPAppointmentList", "Failed to initialize appointment scheduler. $e")
                throw IllegalArgumentException(e)
            }
        }

        /**
         * Registers a sink with AppointmentLogger; removeAppointmentSchedulerLog below unregisters
         * it.
         */
        fun addAppointmentSchedulerLog(appointmentSchedulerLog: AppointmentSchedulerLog) {
            AppointmentLogger.addLog(appointmentSchedulerLog)
        }

        fun removeAppointmentSchedulerLog(appointmentSchedulerLog: AppointmentSchedulerLog) {
            AppointmentLogger.removeLog(appointmentSchedulerLog)
        }
    }
}
