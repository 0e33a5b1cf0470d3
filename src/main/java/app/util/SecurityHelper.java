/*
 * Handles device PIN login: validating a chosen PIN, registering or deregistering the device, and
 * building the step-up data the server checks. Keys come from a RollingKeyGenerator held by a
 * lazily created shared instance. Registration state is written to UserContext and to
 * PreferencesHelper, and clearFourDpRegistration resets those flags. Network work goes through
 * RequestDispatcher or a StepUpTask, so results arrive through the activity or the ApiCallback
 * rather than as return values.
 */
package app.util;

import android.app.Activity;
import android.os.Build;

import au.com.brirenix.mobile.R;

import accounts.UserContext;
import accounts.VerifyRollingKeyRequest;
import app.auth.AuthMethod;
import app.base.RequestDispatcher;
import app.config.EnvironmentConfig;
import app.request.PinDeviceDeregisterRequest;
import app.request.RegisterDeviceAndSetPinRequest;
import html.StringUtils;
import payments.RollingKeyStepupDetails;
import payments.StepupDetails;
import tasks.ApiCallback;
import tasks.StepUpTask;
import app.security.RollingKeyGenerator;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SecurityHelper {

	private static SecurityHelper instance;
	private static String logTag = "SecurityHelper";
	
	/**
	 * Obtain an instance of this class
	 * @return An instance of this class
	 */
	public static synchronized SecurityHelper getInstance() {
		// synchronized keeps concurrent first calls from building two instances.
		if (instance == null) {

			instance = new SecurityHelper(new RollingKeyGenerator());
		}
		return instance;
	}
	
	private RollingKeyGenerator securityStore;

	/**
	 * Public so a caller can supply another generator; an object built this way is separate from
	 * the shared instance.
	 */
	public SecurityHelper(RollingKeyGenerator store) {
		securityStore = store;
	}

	/**
	 * Store the given secret value
	 * @param secretValue Nee to store
	 */
	public void storeSecret(String secretValue){
		securityStore.storeKey(secretValue);
	}

	/**
	 * The checks run in order and stop at the first hit, so the length check runs before the
	 * others. "12345" fails on length, "4567" and "9012" fail as runs, "7777" fails as a single
	 * repeated digit, and "1357" passes. A null pin throws.
	 */
	public static Boolean isInvalidPin(String pin) {
		return (isNotFourDigits(pin) || isSequentialDigits(pin) || isAllSameDigit(pin));
	}

	private static Boolean isSequentialDigits(String pin) {
		// The strings repeat 0, 1 and 2, so four-digit runs that wrap past 9, such as 8901 or
		// 1098, are also caught.
		String ascendingDigits = "0123456789012";
		String descendingDigits = "0987654321098";
		return (ascendingDigits.contains(pin) || descendingDigits.contains(pin));
	}

	private static Boolean isAllSameDigit(String pin) {
		Set<Character> digits = new HashSet<Character>();
		for (char ch: pin.toCharArray())
			digits.add(ch);
		return (digits.size() == 1);
	}

	private static Boolean isNotFourDigits(String pin) {
		return (pin.length() != 4);
	}

	/**
	 * Records a finished registration. UserContext is marked verified and registered, the
	 * preference flag is set and the stored keys rotate. The user id from UserContext is then
	 * saved both as it is and as its StringUtils.sha256 hash.
	 */
	public void completeFourDpRegistration() {
		UserContext accountData = UserContext.getInstance();
		accountData.recordSmsCodeVerified();
		accountData.setRegisteredForRollingKey(true);
		accountData.markPinSetupInfoShown();

		PreferencesHelper.putString("IS_REGISTERED_FOR_4DP", "TRUE");
		securityStore.rotateKeys();

		String pan = UserContext.getInstance().getUserId();
		PreferencesHelper.putString("PROPERTY_4DP_REGISTERED_PAN", pan);

		PreferencesHelper.putString("loggedInUsersPan", StringUtils.sha256(pan));
	}

	/**
	 *
	 * @param activity Activity tht we want the response to come back
	 * @param pin User entered PIN
	 * @param regenerate True if the key should be regenerated
	 */
	public void registerPinLogin(Activity activity, String cardNumberMasked, String pin, boolean regenerate) {
		AppLogger.logInfo(logTag, "registerForPinLogin");
		String key;
		// regenerate takes a new key from the store; otherwise the current key is reused.
		if (regenerate) {
			key = securityStore.newKey();
		} else {
			key = securityStore.currentKey();
		}
		final EnvironmentConfig config = EnvironmentConfig.getDefault();

		// The device_type string resource chooses the category: "phone" in any letter case sends
		// MOBILE, and any other value sends TABLET.
		RegisterDeviceAndSetPinRequest rollingKeyRequest = new RegisterDeviceAndSetPinRequest(cardNumberMasked,
				UserContext.getInstance().getUniqueDeviceId(),
				key,
				pin,
				Build.MODEL,
				Build.MANUFACTURER,
				"ANDROID",
				Build.VERSION.RELEASE,
				"GOOGLE",
				config.getAppVersion(),
				activity
					.getApplicationContext()
					.getString(R.string.device_type)
					.equalsIgnoreCase("phone") ? "MOBILE" : "TABLET");

		// The response is delivered through the dispatcher to the given activity, not returned
		// here.
		RequestDispatcher.forTag(logTag).send(activity, rollingKeyRequest);
	}

	/**
	 *
	 * @param activity Activity tht we want the response to come back
	 * @param sixDigitPin user provided PIN
	 */
	public void deregisterPinLogin(Activity activity, String sixDigitPin) {
		AppLogger.logInfo(logTag, "deregisterForPinLogin");
		PinDeviceDeregisterRequest rollingKeyRequest = new PinDeviceDeregisterRequest(UserContext.getInstance().getUniqueDeviceId(),
				sixDigitPin);

		RequestDispatcher.forTag(logTag).send(activity, rollingKeyRequest);
	}


	/**
	 * Build the stepup information for a account age verification
	 * @param deviceId unique id of the device
	 * @return StepupDetails with the seconds elapsed since each SMS code event
	 */
	public StepupDetails buildAccountAgeInfo(String deviceId) {
		// Each amount is the whole seconds from a stored SMS event to now, truncated by integer
		// division, so a last send 90.9 s ago gives 90. All three UserContext dates must be set,
		// or getTime throws.
		StepupDetails details = new StepupDetails();

		Date beforeLastSendDate = UserContext.getInstance().getSmsCodeBeforeLastSendDate();
		Date lastSendDate = UserContext.getInstance().getSmsCodeLastSendDate();
		Date lastVerifyDate = UserContext.getInstance().getSmsCodeLastVerifyDate();

		Date current = new Date();

		long secondsSinceBeforeLastSend = (current.getTime() - beforeLastSendDate.getTime())/1000;
		long secondsSinceLastSend = (current.getTime() - lastSendDate.getTime())/1000;
		long secondsSinceLastVerify = (current.getTime() - lastVerifyDate.getTime())/1000;

		// The field order differs from the event order: third holds the send before last, first
		// holds the last send, and second holds the last verify.
		details.setThirdAmount(new BigDecimal(secondsSinceBeforeLastSend));
		details.setFirstAmount(new BigDecimal(secondsSinceLastSend));
		details.setSecondAmount(new BigDecimal(secondsSinceLastVerify));
		details.setReference(deviceId);

		return details;
	}

	public void rollingKeyStepup(ApiCallback apiCallback, String deviceId) {
		AppLogger.logInfo(logTag, "rollingKeyStepup");
		VerifyRollingKeyRequest request = new VerifyRollingKeyRequest();
		request.setDeviceId(deviceId);
		RollingKeyStepupDetails keyDetails = new RollingKeyStepupDetails();
		keyDetails.setStepupValue(UserContext.getInstance().getUniqueDeviceId());
		// The step-up pairs the unique device id with the store's step-up key.
		keyDetails.setKeyValue(securityStore.getStepUpKey());

		request.setAuthInfo(keyDetails);
		request.setDeviceId(deviceId);

		StepUpTask task = new StepUpTask(apiCallback, request);
		// The result reaches apiCallback; nothing is returned here.
		task.execute();
	}

	/**
	 * Undoes the registration state. The flags become FALSE and empty, the fingerprint token is
	 * cleared, and authentication falls back to SECURE_CODE.
	 */
	public void clearFourDpRegistration() {
		UserContext.getInstance().setRegisteredForRollingKey(false);
		PreferencesHelper.putString("IS_REGISTERED_FOR_4DP", "FALSE");
		PreferencesHelper.putString("PROPERTY_4DP_REGISTERED_PAN", "");
		FingerprintLoginHelper.defaultInstance().clearToken();
		UserContext.getInstance().setAuthType(AuthMethod.SECURE_CODE);
	}
}
