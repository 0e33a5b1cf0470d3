/*
 * Decides, for a permission request, whether to run the success action at once, show a rationale
 * dialog, send the user to app settings or ask the system. The choice relies on
 * PermissionRequester, which wraps the platform checks and dialogs. It also records each request
 * in preferences, so a later call can tell a first request from a repeat. When a request or dialog
 * is shown, successAction is not run here; the outcome arrives through the activity's permission
 * result for requestCode. The storage helpers skip the dialogs and only request write-storage
 * access on legacy versions.
 */
package app.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import au.com.brirenix.mobile.R

/**
 * The requester is a constructor parameter, so its checks and dialogs can be replaced; the shared
 * instance uses the default one.
 */
internal open class PermissionHelper(open val helper: PermissionRequester = PermissionRequester()) {

    companion object {
        private val instance: PermissionHelper = PermissionHelper()
        @JvmStatic
        fun getInstance(): PermissionHelper = instance
    }

    open fun requestPermission(
        activity: Activity,
        permission: String,
        requestCode: Int,
        rationaleTitle: String,
        rationaleMessage: String,
        goToSettingsTitle: String,
        goToSettingsMessage: String,
        successAction: () -> Unit
    ) {
        // Branches are tried in order and the first match wins. A permission already asked for,
        // with no rationale to show, goes to the settings dialog rather than another request.
        when {
            // Storage permission is not needed above Android 10
            permission == Manifest.permission.WRITE_EXTERNAL_STORAGE && !helper.isLegacyAndroid() -> {
                successAction()
            }
            helper.hasPermission(activity, permission) -> {
                successAction()
            }
            helper.shouldShowRationale(activity, permission) -> {
                helper.showRationaleDialog(activity, rationaleTitle, rationaleMessage, permission, requestCode)
            }
            helper.wasRequestedBefore(permission) -> {
                helper.showGoToSettingsDialog(activity, goToSettingsTitle, goToSettingsMessage)
            }
            else -> {
                helper.requestPermission(activity, permission, requestCode)
            }
        }
    }

    open fun runIfGranted(activity: Activity, requestCode: Int, successAction: () -> Unit) {
        if (checkStoragePermission(activity, requestCode)) {
            successAction()
        }
    }

    /**
     * Returns true without asking on versions after Q or when access is already granted. Otherwise
     * it requests access and returns false, so runIfGranted skips the action until a later call.
     */
    open fun checkStoragePermission(activity: Activity, requestCode: Int): Boolean {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (helper.isLegacyAndroid() && !helper.hasPermission(activity, permission)) {
            helper.requestPermission(activity, permission, requestCode)
            return false
        }
        return true
    }

    open class PermissionRequester {

        open fun showRationaleDialog(
            activity: Activity,
            rationaleTitle: String,
            rationaleMessage: String,
            permission: String,
            requestCode: Int
        ) {
            AlertDialog.Builder(activity).apply {
                setTitle(rationaleTitle)
                setMessage(rationaleMessage)
                setNegativeButton(activity.getString(R.string.generic_message_canceltext), null)
                // Confirming asks the system again through requestPermission, which also marks the
                // permission as requested; cancel only closes the dialog.
                setPositiveButton(activity.getString(R.string.generic_message_oktext)) { dialog, which ->
                    requestPermission(activity, permission, requestCode)
                }
            }.show()
        }

        open fun showGoToSettingsDialog(activity: Activity, goToSettingsTitle: String, goToSettingsMessage: String) {
            AlertDialog.Builder(activity).apply {
                setTitle(goToSettingsTitle)
                setMessage(goToSettingsMessage)
                setNegativeButton(activity.getString(R.string.generic_message_canceltext), null)
                setPositiveButton(activity.getString(R.string.permissions_go_to_settings)) { dialog, which ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }
            }.show()
        }

        open fun requestPermission(activity: Activity, permission: String, requestCode: Int) {
            // The flag is stored under one key per permission, for example
            // HAS_PERMISSION_BEEN_REQUESTED_BEFORE_android.permission.CAMERA, before the system
            // prompt appears.
            PreferencesHelper.putBoolean("HAS_PERMISSION_BEEN_REQUESTED_BEFORE_$permission", true)
            ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        }

        open fun hasPermission(activity: Activity, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
        }

        open fun shouldShowRationale(activity: Activity, permission: String): Boolean {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        }

        open fun wasRequestedBefore(permission: String): Boolean {
            return PreferencesHelper.getBoolean("HAS_PERMISSION_BEEN_REQUESTED_BEFORE_$permission")
        }

        open fun isLegacyAndroid(): Boolean {
            // SDK 29 (Q) still counts as legacy; 30 and above do not.
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
        }
    }
}
