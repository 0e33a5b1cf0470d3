package app.base;

import android.os.Parcelable;

/**
 * The bound of BankRequest.getResponseType(): every Payload is one.
 */
public interface Response2 extends Parcelable {
}
