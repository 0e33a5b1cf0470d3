package app.util

import android.os.Bundle
import android.os.Process

/**
 * A request still running when a screen saved its state survives the screen's recreation within
 * the same process, never a restart. The saved state carries the process id to tell them apart.
 */
private const val KEY_PROCESS_ID = "BUNDLE_PROCESS_ID"

/** Marks this saved state as written by the running process. */
fun Bundle.putProcessId() = putInt(KEY_PROCESS_ID, Process.myPid())

/** This saved state when the running process wrote it; null after a restart or without state. */
fun Bundle?.fromThisProcess(): Bundle? = this?.takeIf { it.getInt(KEY_PROCESS_ID, 0) == Process.myPid() }
