/*
 * Models one home loan onboarding task that is built from a server JSON object and passed between
 * Android components as a Parcelable. fromJson maps JSON keys onto the constructor and turns any
 * parse failure into a null result. writeToParcel and Creator.createFromParcel are a matched pair
 * and must handle fields in exactly the same order. equals, hashCode and toString cover all ten
 * fields, including the two private ones, so tasks compare by value.
 */
package app.homeloan2

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

/**
 * In the code shown, the private fields isTaskSkipped and dependentTaskType are read only by
 * equality, hashing, printing and parceling.
 */
class HomeLoanOnboardingTask(
    val taskType: TaskType?,
    val title: String?,
    val description: String?,
    val taskStatus: TaskStatus?,
    val taskStatusDescription: String?,
    private val isTaskSkipped: Boolean?,
    private val dependentTaskType: TaskType?,
    val minsToComplete: Int?,
    val action: String?,
    val analytics: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor field, so two tasks decoded from identical JSON are equal; keep
     * this list in step with hashCode when adding a field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeLoanOnboardingTask) return false

        if (taskType != other.taskType) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (taskStatus != other.taskStatus) return false
        if (taskStatusDescription != other.taskStatusDescription) return false
        if (isTaskSkipped != other.isTaskSkipped) return false
        if (dependentTaskType != other.dependentTaskType) return false
        if (minsToComplete != other.minsToComplete) return false
        if (action != other.action) return false
        if (analytics != other.analytics) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier chain, and each null field adds 0. It hashes exactly the fields
     * equals compares, so equal tasks always get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = taskType?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (taskStatus?.hashCode() ?: 0)
        result = 31 * result + (taskStatusDescription?.hashCode() ?: 0)
        result = 31 * result + (isTaskSkipped?.hashCode() ?: 0)
        result = 31 * result + (dependentTaskType?.hashCode() ?: 0)
        result = 31 * result + (minsToComplete?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (analytics?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HomeLoanOnboardingTask(" +
                "taskType=$taskType, " +
                "title=$title, " +
                "description=$description, " +
                "taskStatus=$taskStatus, " +
                "taskStatusDescription=$taskStatusDescription, " +
                "isTaskSkipped=$isTaskSkipped, " +
                "dependentTaskType=$dependentTaskType, " +
                "minsToComplete=$minsToComplete, " +
                "action=$action, " +
                "analytics=$analytics" +
                ")"
    }

    /**
     * Each nullable enum, Boolean or Int is written after a presence int, 0 for null and 1 for
     * present. A null taskType writes only 0, while MinRepayment writes 1 and then the string
     * "MinRepayment". The Boolean itself is stored as 1 or 0. Strings go straight through
     * writeString.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (taskType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(taskType.name)
        }

        out.writeString(title)
        out.writeString(description)

        if (taskStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(taskStatus.name)
        }

        out.writeString(taskStatusDescription)

        if (isTaskSkipped == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isTaskSkipped) 1 else 0)
        }

        if (dependentTaskType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(dependentTaskType.name)
        }

        if (minsToComplete == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(minsToComplete)
        }

        out.writeString(action)
        out.writeString(analytics)
    }

    class Creator : Parcelable.Creator<HomeLoanOnboardingTask> {
        override fun createFromParcel(parcel: Parcel): HomeLoanOnboardingTask {
            // Kotlin evaluates these arguments left to right, so the reads consume the parcel in
            // the order writeToParcel wrote it. Moving a parameter or a write without moving the
            // other shifts every later field. Each presence int is read first, and the value is
            // read only when that int is non-zero.
            return HomeLoanOnboardingTask(
                if (parcel.readInt() == 0) null else TaskType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else TaskStatus.valueOf(parcel.readString()!!),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else TaskType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HomeLoanOnboardingTask?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Any TaskType or TaskStatus string, or a DependentTaskType that is present, that names no
         * enum constant makes valueOf throw. The catch then drops the whole task and returns null
         * rather than a partly filled object.
         */
        fun fromJson(jsonObject: JSONObject): HomeLoanOnboardingTask? {
            return try {
                HomeLoanOnboardingTask(
                    TaskType.valueOf(JsonParseHelper.getStringOrEmpty(jsonObject, "TaskType")),
                    JsonParseHelper.getStringOrEmpty(jsonObject, "Title"),
                    JsonParseHelper.getStringOrEmpty(jsonObject, "Description"),
                    TaskStatus.valueOf(JsonParseHelper.getStringOrEmpty(jsonObject, "TaskStatus")),
                    JsonParseHelper.getStringOrEmpty(jsonObject, "TaskStatusDescription"),
                    JsonParseHelper.getBooleanOrNull(jsonObject, "IsTaskSkipped"),
                    JsonParseHelper.getStringOrDefault(jsonObject, "DependentTaskType", null)?.let { TaskType.valueOf(it) },
                    JsonParseHelper.getIntegerOrDefault(jsonObject, "MinsToComplete", null),
                    JsonParseHelper.getStringOrDefault(jsonObject, "Action", null),
                    JsonParseHelper.getStringOrDefault(jsonObject, "Analytics", null)
                )
            } catch (e: Exception) {
                null
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<HomeLoanOnboardingTask> = Creator()
    }

    /**
     * The constant names are the wire format for both JSON and parcels, so renaming one breaks
     * decoding of data that uses the old name.
     */
    enum class TaskStatus {
        NotStarted,
        Done,
        Unavailable
    }

    enum class TaskType {
        OffsetOpening,
        MinRepayment
    }
}
