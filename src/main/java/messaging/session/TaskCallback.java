/*
 * Declares start, success and error notifications; success carries a String, and error carries a
 * typed value and a Throwable.
 */
package messaging.session;

import com.liveperson.messaging.background.a_2;

public interface TaskCallback {

    void onStart();

    void onSuccess(String params);

    void onError(a_2 errorCode, Throwable throwable);

}
