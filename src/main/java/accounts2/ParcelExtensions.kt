package accounts2

import android.os.Parcel
import android.os.Parcelable

/*
 * Writing and reading values that may be absent: a flag (1 present, 0 absent) and then the value.
 */

fun Parcel.writeNullableDouble(value: Double?) {
    writeInt(if (value == null) 0 else 1)
    value?.let { writeDouble(it) }
}

fun Parcel.readNullableDouble(): Double? = if (readInt() == 0) null else readDouble()

fun Parcel.writeNullableInt(value: Int?) {
    writeInt(if (value == null) 0 else 1)
    value?.let { writeInt(it) }
}

fun Parcel.readNullableInt(): Int? = if (readInt() == 0) null else readInt()

fun Parcel.writeNullableParcelable(value: Parcelable?, flags: Int) {
    writeInt(if (value == null) 0 else 1)
    value?.writeToParcel(this, flags)
}

fun <T> Parcel.readNullableParcelable(creator: Parcelable.Creator<T>): T? =
    if (readInt() == 0) null else creator.createFromParcel(this)

/**
 * An enum value by its name; null is written as no name.
 */
fun Parcel.writeNullableEnumValueName(value: Enum<*>?) {
    writeString(value?.name)
}

inline fun <reified T : Enum<T>> Parcel.readNullableEnumValueName(): T? = readString()?.let { enumValueOf<T>(it) }
