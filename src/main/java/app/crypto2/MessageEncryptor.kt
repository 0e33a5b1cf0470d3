/*
 * Encrypts the text and metadata columns of database operation values in place and records the
 * current encryption version's ordinal under encryptVer. encryptCommand picks which ContentValues
 * to process from the operation type code and hands each to encryptMessageValues, which mutates
 * and returns the same object. Columns that are absent or hold null are left unchanged.
 */
package app.crypto2

import android.content.ContentValues
import storage.DatabaseOperation
import storage.InsertOperation
import storage.UpdateOperation
import storage.WhereOperation

/**
 * Encrypts message values
 */
fun encryptMessageValues(messageValues: ContentValues): ContentValues {
    // This one version is both stored in encryptVer and used to encrypt both columns, so the
    // stored number always matches the scheme applied in this call.
    val version = EncryptionVersionProvider.currentVersion() // current encryption version

    // update encrypt version
    messageValues.put("encryptVer", version.ordinal)

    // Encrypt text
    messageValues.getAsString("text")?.let {
        messageValues.put("text", MessageCrypto.encrypt(version, it))
    }

    // Encrypt metadata
    messageValues.getAsString("metadata")?.let {
        messageValues.put("metadata", MessageCrypto.encrypt(version, it))
    }

    return messageValues
}

/**
 * Encrypts message values of each the command depending on its types
 */
fun encryptCommand(command: DatabaseOperation) {
    when (command.operationType) {
        0 -> {
            val cmd = command as? InsertOperation
            cmd?.values?.let { encryptMessageValues(it) }
        }
        1 -> {
            val cmd = command as? WhereOperation
            cmd?.values?.let { encryptMessageValues(it) }
        }
        // An update carries two value sets, and both are encrypted; if the command is not the
        // class its code implies, the safe cast yields null and nothing is changed.
        2 -> {
            val cmd = command as? UpdateOperation
            cmd?.initialValues?.let { encryptMessageValues(it) }
            cmd?.combinedValues?.let { encryptMessageValues(it) }
        }
        else -> {
        }
    }
}
