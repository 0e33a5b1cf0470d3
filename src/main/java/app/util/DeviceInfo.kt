/*
 * Reports whether the device is a phone by comparing the device_type string resource with "phone",
 * ignoring case.
 */
package app.util

import android.content.Context
import au.com.brirenix.mobile.R

open class DeviceInfo {
    companion object {
        private var instance: DeviceInfo = DeviceInfo()

        fun getInstance() = instance
    }

    open fun isPhoneDevice(context: Context): Boolean {
        return context.getString(R.string.device_type).equals("phone", true)
    }
}
