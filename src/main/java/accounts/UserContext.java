/*
 * Keeps one process-wide UserContext that holds the logged-in session in memory and reads and
 * writes lasting flags, counters, timestamps and device ids through PreferencesHelper. The
 * in-memory session covers user id, profile summary, current payment, cookies, response cache and
 * per-tag service states and listeners. getInstance lazily creates and initialises the singleton,
 * reset rebuilds it, and clearSessionFields and clearTimeoutState drop session data; init must run
 * before service states, listeners or cookies are used. Timestamps are stored as strings in the
 * default date-time DateFormat and parsed back for timeout, balance-refresh and SMS-code checks.
 * PIN setup, SMS verification and card-feature checks all read the TwoFaDetails of the current
 * CustomerProfile.
 */
package accounts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.BrirenixApplication;
import au.com.brirenix.mobile.domain.objects.NotificationAlert;

import app.auth.AuthMethod;
import app.config.EnvironmentConfig;
import app.config.FeatureState;
import app.config.LoginServer;
import app.config.WebServer;
import app.features.FeatureFlag;
import app.homeloan2.HomeLoanOnboardingApplication;
import app.permissions.PendingActionReceiver;
import app.response.CustomerProfile;
import app.responses.ResponseReceiver;
import app.util.AppLogger;
import app.util.BuildFlags;
import app.util.FeatureToggles;
import app.util.PreferencesHelper;
import app.util.SystemHelper;

import app.broadcast.LocalBroadcastHub;

import html.StringUtils;

import lombok.SneakyThrows;

import payments.BillerRecipientCache;
import payments.Payment2;

import tasks.ApiCallback;
import tasks.ServiceListener;
import tasks.ServiceState;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds session specific information and deals with session management.
 */
public class UserContext {

  public static final Integer MAX_RATE_PROMPTS = 8;

  /**
   * Upper bound for the stored login counter: incrementLoginsSincePinSplash never stores more than
   * this, and shouldShowPinSetup treats reaching it exactly as a reason to show the PIN splash.
   */
  public static final Integer MAX_LOGINS_SINCE_PIN_SPLASH = 3;

  /**
   * Once the stored PIN splash view count is at or above this, shouldShowPinSetup stops offering
   * the splash whenever the shown-before flag is "TRUE".
   */
  public static final Integer PIN_SPLASH_SEEN_THRESHOLD = 4;

  /**
   * Thirteen capture groups, one per braced field, in the order the fields appear;
   * buildLocalAuthHeader picks groups by these positions, so reordering fields here changes which
   * value lands in each header slot. The whole input must match for any header to be built.
   */
  private static final Pattern LOCAL_AUTH_PATTERN = Pattern.compile(
      "AuthType\\{(.*)\\}UserId\\{(.*)\\}FirstName\\{(.*)\\}LastName\\{(.*)\\}UserCifKey\\{(.*)\\}CompanyCifKey\\{(.*)\\}ServiceTypeCode\\{(.*)\\}ServicePackageCode\\{(.*)\\}ValidateUser\\{(.*)\\}ActivationStatus\\{(.*)\\}MessageStatus\\{(.*)\\}UserType\\{(.*)\\}UserRoles\\{(.*)\\}");

  /**
   * Public mutable singleton slot: getInstance fills it when null, reset replaces it, and
   * clearTimeoutState sets it to null so the next getInstance builds and initialises a fresh
   * object.
   */
  public static UserContext instance;

  /**
   * Released and set to null by init and clearSessionFields; getSessionCache recreates it on
   * demand, so callers should fetch it through that getter rather than keep a reference.
   */
  private ResponseReceiver sessionCache;

  private PendingActionReceiver inactivityTimer;

  private boolean pinSplashPending = false;

  private CookieManager cookieManager;

  private boolean userActive;

  private String sessionId;

  /**
   * Seconds to add to the device clock to get server time, set by syncServerTime and applied by
   * getServerDate and getServerDatePerth.
   */
  private int serverTimeOffset;

  private String localAuthHeader;

  private FeatureState serviceLevel;

  private AuthMethod authType;

  /**
   * Holds only the tags seeded in init; getServiceState returns null for any other tag.
   */
  private HashMap<String, ServiceState> serviceStates;

  /**
   * Listener lists keyed by service tag, replaced wholesale by registerServiceListeners.
   */
  private HashMap<String, List<ServiceListener>> listeners;

  private CustomerProfile userSummary = new CustomerProfile();

  private String userId;

  private Payment2 currentPayment;

  private List<HomeLoanOnboardingApplication> userTasks = new ArrayList<>();

  /**
   * Starts as the application context; setContext swaps it and rebuilds deviceInfo so both stay on
   * the same context.
   */
  private Context context = BrirenixApplication.getAppContext();
  private List<NotificationAlert> notificationAlerts;

  private SystemHelper deviceInfo = new SystemHelper(context);

  private boolean initialised = false;

  private boolean pendingRefresh = false;

  private boolean temporaryCardsPending = false;

  /**
   * One-shot override read by shouldRefreshBalances: when set, the next in-window check clears it
   * and still reports a refresh is due.
   */
  private boolean balancesRefreshPending = false;

  private boolean firstRun = true;

  private boolean loginComplete = false;

  /**
   * Return the date stored in Shared Prefs with the passed in key, or a default
   * of (current time - 33 seconds).
   */
  private Date getStoredDateOrDefault(String key) {
    // With this 33 000 ms buffer, a call at 12:00:33 with nothing stored returns 12:00:00.
    long cooldownBuffer = 33000L;
    Date currentTimeDiff = new Date(new Date().getTime() - cooldownBuffer);

    return parseStoredDate(key, currentTimeDiff);
  }

  /**
   * Initialise the UserContext with empty ServiceStates and ServiceListener maps,
   * a new cookie manager and a new session cache.
   */
  private void init() {
    // Listener and state maps are rebuilt on every init, so reset drops all registrations made on
    // the old instance.
    listeners = new HashMap<String, List<ServiceListener>>();

    serviceStates = new HashMap<String, ServiceState>();
    // Each seeded tag starts as not in progress with no response; setServiceInProgress and
    // isServiceInProgress require the tag to be one of these keys.
    serviceStates.put("PaymentBpayPayment", new ServiceState(false, null));
    serviceStates.put("PaymentLinkedAccountTransfer", new ServiceState(false, null));
    serviceStates.put("PayAnybodyList", new ServiceState(false,
        null));
    serviceStates.put("fileDownload", new ServiceState(false, null));
    serviceStates.put("PaymentPayAnybodyPayment", new ServiceState(false, null));
    serviceStates.put("PaymentPayIdPayment", new ServiceState(false, null));
    serviceStates.put("PaymentInternalTransferPayment", new ServiceState(false,
        null));
    serviceStates.put("PendingApprovalsList", new ServiceState(false,
        null));
    serviceStates.put("ValidteBPayBiller", new ServiceState(false, null));
    serviceStates.put("SERVICE_PIN_DEVICE_REGISTRATION", new ServiceState(false,
        null));
    serviceStates
        .put("SERVICE_PIN_DEVICE_DEREGISTER", new ServiceState(false, null));
    serviceStates.put("SERVICE_VERIFY_ROLLINGKEY", new ServiceState(false, null));
    serviceStates.put("InstalmentLoanProgress", new ServiceState(false,
        null));
    serviceStates.put("BalanceTransferValidate", new ServiceState(false,
        null));
    serviceStates.put("BalanceTransferSubmit", new ServiceState(false,
        null));

    userSummary = new CustomerProfile();

    inactivityTimer = new PendingActionReceiver();

    // Obtains the shared biller cache instance and discards the result.
    BillerRecipientCache.getInstance();

    // create the cookie store and manager
    cookieManager = new CookieManager();
    // Installs this manager as the process-wide default CookieHandler, so HTTP traffic using the
    // default handler stores cookies here; clearSessionFields drops the field but leaves the
    // default handler unchanged until the next init.
    CookieHandler.setDefault(cookieManager);

    // An existing cache is released before being replaced so the old one is not left holding
    // resources.
    if (sessionCache != null) {
      sessionCache.release();
      sessionCache = null;
    }
    sessionCache = new ResponseReceiver(BrirenixApplication.getAppContext());

  }

  private String generateSessionId() {
    // A random UUID joined with the current date in the default date format, then Base64-encoded
    // with the DEFAULT flags.
    String sessionToken = UUID.randomUUID().toString() + "|" + DateFormat.getDateInstance().format(
        new Date());
    return Base64.encodeToString(sessionToken.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
  }

  /**
   * Reads a timestamp string written with the default date-time DateFormat; an empty value or one
   * that fails to parse, such as one written under a different locale format, yields the fallback
   * unchanged.
   */
  private Date parseStoredDate(String key, Date fallback) {
    Date date = fallback;
    DateFormat dateFormat = DateFormat.getDateTimeInstance();

    String storedDate = PreferencesHelper.getString2(key);
    if (storedDate.equals("")) {
      return date;
    } else {
      try {
        date = dateFormat.parse(storedDate);
      } catch (ParseException e) {
        // leave defaulted
      }
    }

    return date;
  }

  /**
   * Shorten the supplied String to a set number of characters by removing characters from the end,
   * or start if number is a negative.
   * 
   * @param source String to be truncated
   * @param numChars maximum number of characters to return
   */
  private static String truncateString(String source, int numChars) {

    if (source == null) {
      return null;
    } else {
      // A negative count keeps the last characters: for "0000000000012345" (16 chars) and -10,
      // start is 6 and the result is "0000012345".
      if (numChars < 0) {
        if (source.length() <= -numChars) {
          return source;
        } else {
          int start = source.length() + numChars;
          return source.substring(start, start + (-numChars));
        }
      } else {
        // A non-negative count keeps the first characters; a source no longer than the count is
        // returned as is.
        if (source.length() <= numChars) {
          return source;
        } else {
          return source.substring(0, numChars);
        }
      }
    }
  }

  /**
   * Reinitialises the UserContext object, clearing the current session state.
   */
  public static void reset() {
    if (instance != null) {
      // Session fields and the stored timeout timestamp are cleared before the old object is
      // dropped, so a later isTimeoutExpired sees no timestamp and reports false.
      instance.clearSessionFields();
      instance.clearTimeoutRefresh();
      instance = null;
    }

    // The new instance is initialised straight away, so the next caller gets fresh service states,
    // listeners, cookie manager and session cache.
    instance = new UserContext();
    instance.init();
  }

  private String buildLocalAuthHeader(String userDetails) {
    // Returned unchanged when the input does not match LOCAL_AUTH_PATTERN.
    String localAuthHeader = "";

    // Fill the local auth header format with the parsed user details
    Matcher matcher = LOCAL_AUTH_PATTERN.matcher(userDetails);
    if (matcher.matches()) {
      // The string resource supplies the format; arguments are passed in the order the format
      // expects rather than the pattern's group order, and the user cif key fills two slots.
      localAuthHeader =
          String.format(context.getString(R.string.local_auth_header),
              // user id
              matcher.group(2),
              // auth type
              matcher.group(1),
              // first name
              matcher.group(3),
              // last name
              matcher.group(4),
              // user cif key
              matcher.group(5),
              // user cif key again
              matcher.group(5),
              // company cif key
              matcher.group(6),
              // service package code
              matcher.group(8),
              // service type code
              matcher.group(7),
              // message status
              matcher.group(11),
              // user type
              matcher.group(12));
    }

    return localAuthHeader;
  }

  /**
   * Gets the existing UserContext instance if it exists, or creates a new one
   * and initialises it.
   */
  public static UserContext getInstance() {

    // Lazy creation is not synchronised, so concurrent first calls from different threads could
    // each build an instance; the last assignment wins.
    if (instance == null) {
      instance = new UserContext();
      instance.init();
    }

    return instance;
  }

  public void setContext(Context context) {
    this.context = context;
    deviceInfo = new SystemHelper(context);

  }

  public Payment2 getCurrentPayment() {
    // The payment is created on first access and recreated after clearSessionFields.
    if (currentPayment == null) {
      currentPayment = new Payment2();
    }

    return currentPayment;
  }

  public ResponseReceiver getSessionCache() {
    // Recreates the cache after clearSessionFields or init has released it.
    if (sessionCache == null) {
      sessionCache = new ResponseReceiver(BrirenixApplication.getAppContext());
    }
    return sessionCache;
  }

  public Calendar getServerDate() {
    Calendar now = Calendar.getInstance();
    now.add(Calendar.SECOND, getServerTimeOffset());
    return now;
  }

  public Calendar getServerDatePerth() {
    Calendar now = Calendar.getInstance();
    now.add(Calendar.SECOND, getServerTimeOffset());

    // The device-adjusted wall-clock fields are copied into a calendar in the Perth zone, so it
    // shows the same hour and minute but represents a different instant whenever the device zone
    // is not Perth.
    Calendar perthCal = new GregorianCalendar(TimeZone.getTimeZone("Australia/Perth"));
    perthCal.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), now.get(
        Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    return perthCal;
  }

  /** Returns string in format "LOGIN SERVER,WEB SERVER" or null if both set to predefined server */
  public String getSelectedServers() {
    // Server overrides apply only to non-release builds; release builds always return null.
    if (!BuildFlags.getSharedInstance().isReleaseBuild()) {
      String loginServer = PreferencesHelper.getString2("SELECTED_LOGIN_SERVER");
      String webServer = PreferencesHelper.getString2("SELECTED_WEB_SERVER");

      // A missing override counts as ANY, so null is returned only when both resolve to ANY; for
      // example login "A" with web unset gives "A," followed by WebServer.ANY's name.
      if (TextUtils.isEmpty(loginServer)) {
        loginServer = LoginServer.ANY.getName();
      }

      if (TextUtils.isEmpty(webServer)) {
        webServer = WebServer.ANY.getName();
      }

      if (!loginServer.equals(LoginServer.ANY.getName())
          || !webServer.equals(WebServer.ANY.getName())) {
        return String.format("%s,%s", loginServer, webServer);
      }
    }

    return null;
  }

  public void recordTimeoutRefresh() {
    DateFormat dateFormat = DateFormat.getDateTimeInstance();
    Date date = new Date();
    PreferencesHelper.putString("TIMEOUT_LAST_REFRESHED_SHORT", dateFormat.format(date));
  }

  public Integer getPinSplashSeenCount() {
    // The count is stored as a decimal string; empty means 0, and any other non-numeric text makes
    // Integer.parseInt throw NumberFormatException.
    return !PreferencesHelper.getString2("TOTAL_TIMES_SEEN_PIN_SPLASH").equals(
        "") ? Integer.parseInt(PreferencesHelper
        .getString2("TOTAL_TIMES_SEEN_PIN_SPLASH")) : 0;
  }

  public String buildUserAgent() {
    try {
      // Build values are URL-encoded so spaces or reserved characters cannot break the user agent
      // format.
      String mobile = URLEncoder.encode(Build.DEVICE, "UTF-8");

      String androidVersion = URLEncoder.encode(Build.VERSION.CODENAME, "UTF-8");
      String androidVersionCode = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");

      SystemHelper helper = new SystemHelper(BrirenixApplication.getAppContext());

      // For example "App/version-build (device; Android REL/13 )". A phone leaves an empty suffix, which
      // leaves a trailing space before the parenthesis.
      return String.format("BrirenixApp/" + "%s-%s (%s; Android %s/%s %s)", EnvironmentConfig
          .getDefault().getAppVersion(), EnvironmentConfig.getDefault().getBuildNumber(), mobile, androidVersion,
          androidVersionCode, helper.isPhoneDevice() ? "" : "LargeFormFactor");
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    // Reached only when URLEncoder rejects the encoding name, giving an empty user agent.
    return "";
  }

  public void recordSmsCodeSent() {
    // The previous last-send time is read before it is overwritten and shifted into the
    // before-last key; with nothing stored yet, that slot receives the now minus 33 seconds
    // default.
    Date beforeLastSent = getSmsCodeLastSendDate();
    DateFormat dateFormat = DateFormat.getDateTimeInstance();
    Date date = new Date();

    PreferencesHelper.putString("SMSCODE_BEFORE_LAST_SEND_DATE_SHORT", dateFormat
        .format(beforeLastSent));
    PreferencesHelper.putString("SMSCODE_LAST_SEND_DATE_SHORT", dateFormat.format(date));
  }

  public void recordSmsCodeVerified() {
    DateFormat dateFormat = DateFormat.getDateTimeInstance();
    Date date = new Date();
    PreferencesHelper.putString("SMSCODE_LAST_VERIFY_DATE_SHORT", dateFormat.format(date));
  }

  public boolean isTimeoutExpired() {
    boolean timedOut = false;

    try {
      String timeoutString = PreferencesHelper.getString2("TIMEOUT_LAST_REFRESHED_SHORT");
      // No recorded refresh means no timeout.
      if (timeoutString.equals("")) {
        return timedOut;
      }

      DateFormat dateFormat = DateFormat.getDateTimeInstance();
      Date timeoutLastRefreshed = dateFormat.parse(timeoutString);
      Date currentTime = new Date();
      long millis = getTimeoutMillis();
      // Expired only when strictly more than the timeout has elapsed: with the 300 000 ms timeout,
      // a refresh recorded 301 s ago gives true and one 300 s ago gives false. A parse failure
      // leaves the result false.
      if (currentTime.getTime() - timeoutLastRefreshed.getTime() > millis) {
        timedOut = true;
      }

    } catch (ParseException e) {
      // leave defaulted
    }

    return timedOut;
  }

  /**
   * @deprecated Use {@link UserContext#getServiceState(String)} to retrieve the
   *             ServiceState instead.
   */
  @Deprecated
  public boolean hasServiceResponse(String serviceTag) {
    // True only when a response is stored and the service is no longer in progress; the tag must
    // be one seeded in init.
    if (this.getServiceState(serviceTag).getResponse() == null) {
      return false;
    }

    return !this.getServiceState(serviceTag).isInProgress();
  }

  public void incrementRateMyAppCount() {
    int rateCount = getRateMyAppCount();
    int incrementedCount = rateCount + 1;

    // Stored as a decimal string so getRateMyAppCount can parse it back.
    PreferencesHelper.putString("RATE_MY_APP", String.format("%s", incrementedCount));
  }

  public void incrementLoginsSincePinSplash() {
    int loginCount = getLoginsSincePinSplash();
    // Caps at MAX_LOGINS_SINCE_PIN_SPLASH: a stored 2 becomes 3, and a stored 3 stays 3.
    loginCount = Math.min(loginCount + 1, MAX_LOGINS_SINCE_PIN_SPLASH);
    PreferencesHelper.putInt("NUM_LOGINS_SINCE_PIN_SPLASH", loginCount);
  }

  public void incrementPinSplashSeenCount() {
    int splashSeenCount = getPinSplashSeenCount();
    splashSeenCount += 1;
    PreferencesHelper.putString("TOTAL_TIMES_SEEN_PIN_SPLASH", String.format("%s",
        splashSeenCount));
  }

  /**
   * Send the ApiCallback to the list of service listeners for the supplied
   * service tag.
   * 
   * @deprecated Use LocalBroadcast hub instead of UserContext.
   * @param tag The service id to send the result to.
   * @param result The ApiCallback to supply to the listeners.
   */
  @Deprecated
  public void deliverResponse(String tag, ApiCallback result) {

    // Deliver the result to each registered listener
    ArrayList<ServiceListener> services = (ArrayList<ServiceListener>) listeners.get(tag);
    // The cast requires the list registered for the tag to be an ArrayList; null entries in it are
    // skipped.
    if (services != null && services.size() > 0) {
      Iterator<ServiceListener> iterator = services.iterator();
      while (iterator.hasNext()) {
        ServiceListener service = iterator.next();
        if (service != null) {
          service.onResponse(result);
        }
      }
    }
  }

  public void storeHashedPan() {
    // The hash of the user id is written only once and never for a Bbs service profile;
    // isPrimaryPanMatched later compares the current user against it.
    boolean primaryPanUnset = !hasPrimaryHashedPan();

    if (primaryPanUnset && !userSummary.isBbsService()) {
      String sha256 = StringUtils.sha256(getUserId());
      PreferencesHelper.putString("PROPERTY_PRIMARY_HASHED_PAN", sha256);
    }
  }

  public void clearTimeoutState() {
    // clear last refreshed timestamp
    PreferencesHelper.remove("TIMEOUT_LAST_REFRESHED_SHORT");

    // clear user context
    if (instance != null) {
      instance.clearSessionFields();
      instance = null;
    }
  }

  public void notifyUserSummaryRefreshed() {
    // The refresh time is recorded before broadcasting, so a receiver calling
    // shouldRefreshBalances within the window sees the new timestamp.
    recordBalancesRefresh();

    Intent intent = new Intent("usercontext-refreshcomplete-usersummary");
    LocalBroadcastHub broadcastHub = LocalBroadcastHub.getInstance(context);
    broadcastHub.sendBroadcast(intent);
  }

  /**
   * @deprecated Use {@link UserContext#getServiceState(String)} to retrieve the
   *             ServiceState instead.
   */
  @Deprecated
  public void setServiceInProgress(String serviceTag, boolean isInProgress, Response2 response) {
    AppLogger.logInfo("UserContext", String.format(
        "Set In Progress : %s for Service : %s and set Response to NULL : %s", isInProgress,
        serviceTag, (response == null)));
    AppLogger.logInfo("UserContext", (response == null) ? "null" : response.toString());
    // Precondition: the tag must be one seeded in init, since the state is used without a null
    // check.
    ServiceState state = serviceStates.get(serviceTag);
    state.setInProgress(isInProgress);
    state.setResponse(response);
  }

  /**
   * Clears identity, profile, payment, cookie manager and cache but leaves service states,
   * listeners, auth type, local auth header and the stored preferences untouched.
   */
  void clearSessionFields() {
    cookieManager = null;
    sessionId = null;
    userId = null;
    userSummary = new CustomerProfile();
    currentPayment = null;
    initialised = false;

    if (sessionCache != null) {
      sessionCache.release();
      sessionCache = null;
    }
  }

  public void resetInactivityTimer() {
    if (inactivityTimer != null) {
      inactivityTimer.unregister();
    }
  }

  public void setUserSummaryFlag() {
    // Marking codes as frozen turns isFrozen and isServiceRefreshing true, which in turn makes
    // isDigitalCardsEnabled and isPinSetupComplete false.
    if (userSummary.getTwoFaDetails() != null) {
      userSummary.getTwoFaDetails().setSmsCodeFrozen(true);
    }
  }

  /**
   * Notifies all service listeners that their state has changed.
   */
  @Deprecated
  public void notifyAllServiceListeners() {
    // Calls onStateChanged on every listener in every registered list, regardless of tag.
    Iterator<List<ServiceListener>> iterator = listeners.values().iterator();
    while (iterator.hasNext()) {
      List<ServiceListener> nextList = iterator.next();

      Iterator<ServiceListener> listListener = nextList.iterator();
      while (listListener.hasNext()) {
        ServiceListener nextListener = listListener.next();
        nextListener.onStateChanged();
      }
    }
  }

  /**
   * Notifies all listeners that are listening with the provided tag when an in
   * progress state changes.
   */
  @Deprecated
  public void notifyServiceListeners(String serviceKey) {
    // Same ArrayList cast and null-entry skipping as deliverResponse, but calls onStateChanged
    // instead of delivering a result.
    ArrayList<ServiceListener> services = (ArrayList<ServiceListener>) listeners.get(serviceKey);
    if (services != null && services.size() > 0) {
      Iterator<ServiceListener> iterator = services.iterator();
      while (iterator.hasNext()) {
        ServiceListener service = iterator.next();
        if (service != null) {
          service.onStateChanged();
        }
      }
    }
  }

  public void setUserSummary(CustomerProfile userSummary) {
    // Like notifyUserSummaryRefreshed, the balance-refresh time is recorded before the refresh
    // broadcast goes out.
    this.userSummary = userSummary;
    recordBalancesRefresh();

    Intent intent = new Intent("usercontext-refreshcomplete-usersummary");
    LocalBroadcastHub broadcastHub = LocalBroadcastHub.getInstance(context);
    broadcastHub.sendBroadcast(intent);
  }

  public void clearSmsCodeTimestamps() {
    PreferencesHelper.remove("SMSCODE_BEFORE_LAST_SEND_DATE_SHORT");
    PreferencesHelper.remove("SMSCODE_LAST_SEND_DATE_SHORT");
    PreferencesHelper.remove("SMSCODE_LAST_VERIFY_DATE_SHORT");
  }

  public boolean shouldShowPinSetup(Boolean isBrirenixBranded) {
    boolean shouldShow = false;

    String value = PreferencesHelper.getString2("HAS_PIN_SETUP_INFO_BEEN_SHOWN");
    // Starts true, so before the info flag is "TRUE" only the later PIN and registration checks
    // decide.
    Boolean pinSplashNeverSeen = true;

    if (value.equals("TRUE")) {
      Boolean hasSeenMaxThreshold =
          (getPinSplashSeenCount() >= PIN_SPLASH_SEEN_THRESHOLD);
      Boolean seenNumLoginsMax =
          ((getLoginsSincePinSplash() == MAX_LOGINS_SINCE_PIN_SPLASH));
      Boolean hasNeverSeenPinSplash = (getPinSplashSeenCount() == 0);

      // Example: flag "TRUE", seen count 2 (below 4) and logins at 3 gives true; seen count 4
      // gives false whatever the logins or branding.
      pinSplashNeverSeen =
          !hasSeenMaxThreshold && (seenNumLoginsMax || hasNeverSeenPinSplash || isBrirenixBranded);
    }

    // Shown only when PIN setup is possible for this user and the 4DP registered PAN preference is
    // empty.
    if (isPinSetupComplete() && pinSplashNeverSeen && PreferencesHelper.getString2(
        "PROPERTY_4DP_REGISTERED_PAN").equals("")) {
      shouldShow = true;
    }

    return shouldShow;
  }

  /**
   * SneakyThrows rethrows the package manager's checked lookup failure without declaring it.
   */
  @SneakyThrows
  public String getAppInstallDate() {
    Context c = context;

    PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
    Date installDate = new Date(packageInfo.firstInstallTime);

    // Formats the first install time with a numeric zone offset such as +0800, using the default
    // locale.
    SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.getDefault());
    return dtFormat.format(installDate);
  }

  public boolean shouldRefreshAccounts() {
    // The timeout is a string resource holding milliseconds; a non-numeric value throws
    // NumberFormatException.
    long millis = Long.parseLong(context.getString(R.string.accounts_timeout));
    return shouldRefreshBalances(millis);
  }

  public boolean shouldRefreshBalances(final long millis) {
    // Defaults to due, so an empty or unparseable timestamp reports a refresh.
    boolean isTimerExpired = true;

    try {
      String balancesRefreshTimeString =
          PreferencesHelper.getString2("ACCOUNTS_BALANCES_LAST_REFRESHED");
      if (!"".equals(balancesRefreshTimeString)) {
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        Date timeoutLastRefreshed = dateFormat.parse(balancesRefreshTimeString);
        Date currentTime = new Date();
        // Inside the window the answer is normally false, but a pending flag is consumed here and
        // forces true once: last refresh 60 s ago with 300 000 ms gives false, or true with the
        // flag set.
        if (currentTime.getTime() - timeoutLastRefreshed.getTime() <= millis) {
          isTimerExpired = false;
          if (isBalancesRefreshPending()) {
            setBalancesRefreshPending(false);
            isTimerExpired = true;
          }
        }
      }

    } catch (ParseException e) {
      AppLogger.logErrorWithThrowable("UserContext", "ParseException", e);
    }

    // Reporting a refresh also records it, so a second call straight after returns false unless
    // the flag is set again or clearBalancesRefreshed empties the timestamp.
    if (isTimerExpired) {
      recordBalancesRefresh();
    }

    AppLogger.logInfo("UserContext", "ShouldRefreshBalances : " + isTimerExpired);

    return isTimerExpired;
  }

  public boolean hasLoadedServiceData() {
    // True when TwoFaDetails exist and mark the customer as SMS-code exempt.
    return userSummary.getTwoFaDetails() != null && userSummary.getTwoFaDetails().isSmsCodeExempt();
  }

  public boolean isServiceRefreshing() {
    return userSummary.getTwoFaDetails() != null && userSummary.getTwoFaDetails().isSmsCodeFrozen();
  }

  public AccountPage getOnboardingStep() {
    AccountPage currentStep = AccountPage.TOPACCOUNTS;

    String onboardingString = PreferencesHelper.getString2("APP_NAV_ONBOARDING_CURRENT_STEP");

    // An empty value or one matching no AccountPage name leaves TOPACCOUNTS.
    if (!onboardingString.isEmpty()) {
      AccountPage[] allSteps = AccountPage.values();
      for (AccountPage step : allSteps) {
        if (onboardingString.equals(step.toString())) {
          currentStep = step;
          break;
        }
      }
    }

    return currentStep;
  }

  public boolean isPinSetupComplete() {
    // True only when step-up level is 3, the profile is not a Bbs service, SMS codes are not
    // frozen and the stored primary hash matches the current user id.
    return !(!hasMatchingServiceType() || userSummary.isBbsService() || isServiceRefreshing()
        || !isPrimaryPanMatched());
  }

  public boolean isPrimaryPanMatched() {
    String primaryHashedPan = PreferencesHelper.getString2("PROPERTY_PRIMARY_HASHED_PAN");
    String sha256 = StringUtils.sha256(getUserId());
    // Objects.equals keeps this false rather than throwing when nothing is stored.
    return Objects.equals(primaryHashedPan, sha256);
  }

  /**
   * Generate a unique device id and store it in the preferences.
   */
  @SuppressLint("HardwareIds")
  public String getUniqueDeviceId() {
    String uniqueDeviceId = PreferencesHelper.getString2("PROPERTY_UNIQUE_DEVICE_ID");
    // The id is generated once and cached in preferences, so later calls return the same value
    // even if ANDROID_ID changes.
    if (uniqueDeviceId.equals("")) {

      String androidId = null;
      try {
        androidId = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
      } catch (Exception e) {
        AppLogger.logErrorWithThrowable("UserContext", "Unable to obtain ANDROID_ID", e);
      }
      if (androidId != null) {
        // The Android ID is likely to be 64 bit hex, but we want a numeric string less than 20
        // characters, so generate the hashcode of it - the chance of collision should be low.
        int hash = Math.abs(androidId.hashCode());

        // Left-padding with eleven zeros before keeping the last ten digits gives a fixed width:
        // hash 12345 yields "UH0000012345", twelve characters.
        String hashString = "00000000000" + hash;
        uniqueDeviceId = "UH" + truncateString(hashString, -10);
      } else {
        // Generate a random UUID, but generate hash code so the length is less than 20
        int hash = Math.abs(UUID.randomUUID().toString().hashCode());
        String hashString = "00000000000" + hash;
        uniqueDeviceId = "UR" + truncateString(hashString, -10);
      }
      PreferencesHelper.putString("PROPERTY_UNIQUE_DEVICE_ID", uniqueDeviceId);
    }
    return uniqueDeviceId;
  }

  public void syncServerTime(String serverTime, Date deviceTime) {

    // Parses HTTP-style date headers with the day and month names fixed to US English so device
    // locale does not affect parsing.
    SimpleDateFormat dateFormat = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss Z", Locale.US);

    try {

      AppLogger.logInfo("UserContext", String.format("Connection Header Date : %s", serverTime));
      AppLogger.logInfo("UserContext",
          String.format("Device Time : %s", dateFormat.format(deviceTime)));

      Date server = dateFormat.parse(serverTime);
      Calendar serverCal = null;

      // Get the Perth time zone.
      Calendar perthCal = new GregorianCalendar(TimeZone.getTimeZone("Australia/Perth"));

      // The server instant is read as Perth wall-clock fields, and those fields are rebuilt in the
      // device's default zone, so the offset includes the gap between Perth and the device zone.
      perthCal.setTimeInMillis(server.getTime());

      serverCal =
          new GregorianCalendar(perthCal.get(Calendar.YEAR), perthCal.get(Calendar.MONTH), perthCal
              .get(Calendar.DATE), perthCal.get(Calendar.HOUR_OF_DAY),
              perthCal.get(Calendar.MINUTE), perthCal.get(Calendar.SECOND));

      // Example: server 12:00:00 UTC is 20:00:00 in Perth; on a device in the Perth zone whose
      // clock reads 20:00:10 the offset is -10 seconds.
      int timeOffset =
          ((int) ((serverCal.getTime().getTime() - deviceTime.getTime()) / 1000));

      AppLogger.logInfo("UserContext", String.format(
          "Time Difference in Seconds between Device and Server : %s", timeOffset));

      setServerTimeOffset(timeOffset);
    } catch (ParseException e) {
      // An unparseable header resets the offset to zero.
      setServerTimeOffset(0);
    }

  }

  @SuppressLint("HardwareIds")
  public String getDeviceGuid() {
    String deviceId = PreferencesHelper.getString2("PROPERTY_DEVICE_ID_GUID");
    // A cached value wins; otherwise ANDROID_ID is used and stored, and a random UUID is used and
    // stored when ANDROID_ID is null or empty.
    if (!deviceId.equals("")) {
      return deviceId;
    } else {
      deviceId =
          Settings.Secure
              .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

      if (deviceId != null && !deviceId.equals("")) {

        PreferencesHelper.putString("PROPERTY_DEVICE_ID_GUID", deviceId);

        return deviceId;
      } else {

        deviceId = UUID.randomUUID().toString();

        PreferencesHelper.putString("PROPERTY_DEVICE_ID_GUID", deviceId);

      }
    }
    return deviceId;
  }

  public void startInactivityTimer() {
    if (inactivityTimer != null) {
      inactivityTimer.flushPendingIntents();
    }
  }

  public void stopInactivityTimer() {
    if (inactivityTimer != null) {
      inactivityTimer.register();
    }
  }

  public int getRateMyAppCount() {
    String rateMyAppString = PreferencesHelper.getString2("RATE_MY_APP");
    return !rateMyAppString.equals("") ? Integer.parseInt(rateMyAppString) : 0;
  }

  /**
   * Gets the timeout in milliseconds, shortened when the quick timeout feature is enabled.
   */
  private long getTimeoutMillis() {
    // Used by isTimeoutExpired as the idle limit.
    return FeatureToggles.getSharedInstance().isEnabled(FeatureFlag.feature_quick_timeout)
        ? 5000L // 5 sec
        : 300000L; // 5 min
  }

  public AuthMethod getAuthType() {
    return authType;
  }

  public void setBalancesRefreshPending(boolean balancesRefreshPending) {
    this.balancesRefreshPending = balancesRefreshPending;
  }

  public List<NotificationAlert> getNotificationAlerts() {
    return this.notificationAlerts;
  }

  public int getLoginsSincePinSplash() {
    return PreferencesHelper.getInt("NUM_LOGINS_SINCE_PIN_SPLASH");
  }

  /**
   * Registers the list of service listeners for the given service tag.
   */
  @Deprecated
  public void registerServiceListeners(String serviceTag, List<ServiceListener> listeners) {
    // Replaces any list already registered for the tag rather than adding to it.
    this.listeners.put(serviceTag, listeners);
  }

  public String getUserId() {
    return userId;
  }

  public void setPendingRefresh(boolean pendingRefresh) {
    this.pendingRefresh = pendingRefresh;
  }

  public void setOnboardingStep(AccountPage nextPage) {
    PreferencesHelper.putString("APP_NAV_ONBOARDING_CURRENT_STEP", nextPage.toString());
  }

  public void markEmailPayIdSplashShown() {
    PreferencesHelper.putString("HAS_EMAIL_PAY_ID_SPLASH_BEEN_SHOWN", "TRUE");
  }

  public void markFraudSplashShown() {
    PreferencesHelper.putString("HAS_FRAUD_SPLASH_SCREEN_SHOWN", "TRUE");
  }

  public void setUserTasks(List<HomeLoanOnboardingApplication> userTasks) {
    this.userTasks = userTasks;
  }

  public int getServerTimeOffset() {
    return serverTimeOffset;
  }

  public void setPinSplashPending(boolean pinSplashPending) {
    this.pinSplashPending = pinSplashPending;
  }

  /**
   * Gets the current ServiceState for a given service tag.
   * 
   * @param serviceTag The service identifier.
   */
  @Deprecated
  public ServiceState getServiceState(String serviceTag) {
    // Returns null for tags not seeded in init.
    return serviceStates.get(serviceTag);
  }

  public void setUserActive(boolean userActive) {
    this.userActive = userActive;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setInitialised(boolean initialised) {
    this.initialised = initialised;
  }

  public void setRegisteredForRollingKey(boolean isRegistered) {
    PreferencesHelper.putString("IS_REGISTERED_FOR_ROLLING_KEY", isRegistered ? "TRUE"
        : "FALSE");
  }

  public void recordBalancesRefresh() {
    DateFormat dateFormat = DateFormat.getDateTimeInstance();
    Date currentTime = new Date();
    PreferencesHelper.putString("ACCOUNTS_BALANCES_LAST_REFRESHED", dateFormat.format(currentTime));
  }

  public CustomerProfile getUserSummary() {
    return userSummary;
  }

  // ---- what the customer's SMS verification allows (the user summary's TwoFaDetails) ----

  /** SMS verification codes are frozen for the customer. */
  public boolean isFrozen() {
    return userSummary != null && userSummary.getTwoFaDetails() != null
        && userSummary.getTwoFaDetails().isSmsCodeFrozen();
  }

  /** The customer is exempt from SMS verification, so no code can be sent to them. */
  public boolean isTwoFaExempt() {
    return userSummary != null && userSummary.getTwoFaDetails() != null
        && userSummary.getTwoFaDetails().isSmsCodeExempt();
  }

  /** The customer is registered for SMS verification (step-up level 3). */
  public boolean hasSecureLogin() {
    return userSummary != null && userSummary.needsTwoFaVerification();
  }

  /** Card details, temporary locks and card connections need an SMS verification the customer can complete. */
  public boolean isDigitalCardsEnabled() {
    return hasSecureLogin() && !isFrozen() && !isTwoFaExempt();
  }

  /** Adding a Click to Pay connection ends with an SMS verification too. */
  public boolean isClickToPayAvailable() {
    return isDigitalCardsEnabled();
  }

  public Boolean isOnboardingDone() {
    String onboardingCurrentStep = PreferencesHelper.getString2("APP_NAV_ONBOARDING_CURRENT_STEP");
    return onboardingCurrentStep.equals("DONE");
  }

  public void setServiceLevel(FeatureState serviceLevel) {
    this.serviceLevel = serviceLevel;
  }

  public boolean isLoginComplete() {
    return this.loginComplete;
  }

  public void setLocalAuthHeader(String localAuthHeader) {
    // Stores the formatted header built from the raw user-details string, not the string itself; a
    // non-matching input leaves an empty header.
    this.localAuthHeader = buildLocalAuthHeader(localAuthHeader);
  }

  public void setAuthType(AuthMethod authType) {
    this.authType = authType;
  }

  public void recordNewPaymentLimitTermsAccepted() {
    // Appends ",userId" on every call, so repeated acceptances add duplicates;
    // hasAcceptedNewPaymentLimitTerms checks for that substring, so after "" and user "abc" it
    // finds ",abc".
    PreferencesHelper.putString("HAS_NEW_PAYMENT_LIMIT_TERMS_SPLASH_BEEN_ACCEPTED_BY_PAN",
        PreferencesHelper
            .getString2("HAS_NEW_PAYMENT_LIMIT_TERMS_SPLASH_BEEN_ACCEPTED_BY_PAN")
            + "," + getUserId());
  }

  public void setNotificationAlerts(List<NotificationAlert> notificationAlerts) {
    this.notificationAlerts = notificationAlerts;
  }

  public void markLoginComplete() {
    this.loginComplete = true;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void recordPayToLimitsAccepted() {
    // Same comma-prefixed append scheme as the payment limit terms, checked by
    // hasAcceptedPayToLimits.
    PreferencesHelper.putString("HAS_PAY_TO_LIMITS_BEEN_ACCEPTED", PreferencesHelper
        .getString2("HAS_PAY_TO_LIMITS_BEEN_ACCEPTED")
        + "," + getUserId());
  }

  public boolean isPinSplashPending() {
    return pinSplashPending;
  }

  public void setCurrentPayment(Payment2 currentPayment) {
    this.currentPayment = currentPayment;
  }

  public boolean hasIntroSplashBeenShown() {
    String value = PreferencesHelper.getString2("HAS_INTRO_SPLASH_BEEN_SHOWN");
    return (value.equals("TRUE"));
  }

  public void setPinSplashLaunchedFromLogin(boolean launchedFromLogin) {
    PreferencesHelper.putString("PIN_SPLASH_LAUNCHED_FROM_LOGIN",
        launchedFromLogin ? "TRUE" : "FALSE");
  }

  public void clearBalancesRefreshed() {
    // An empty timestamp makes the next shouldRefreshBalances report a refresh as due.
    PreferencesHelper.putString("ACCOUNTS_BALANCES_LAST_REFRESHED", "");
  }

  public void markPinSetupInfoShown() {
    PreferencesHelper.putString("HAS_PIN_SETUP_INFO_BEEN_SHOWN", "TRUE");
  }

  public void setServerTimeOffset(int serverTimeOffset) {
    this.serverTimeOffset = serverTimeOffset;
  }

  public boolean isBalancesRefreshPending() {
    return balancesRefreshPending;
  }

  public boolean isUserActive() {
    return userActive;
  }

  public void refreshSessionId() {
    sessionId = generateSessionId();
  }

  public void clearTimeoutRefresh() {
    PreferencesHelper.remove("TIMEOUT_LAST_REFRESHED_SHORT");
  }

  public boolean isPendingRefresh() {
    return this.pendingRefresh;
  }

  public void setFirstRun(boolean firstRun) {
    this.firstRun = firstRun;
  }

  /**
   * Whether the customer has accepted the terms of currency conversion (the
   * CURRENCY_CONVERSION_ACCEPTED preference).
   */
  public boolean isCurrencyConversionAccepted() {
    return "TRUE".equals(PreferencesHelper.getString2("CURRENCY_CONVERSION_ACCEPTED"));
  }

  public boolean isTabletRestricted() {
    // Restricted on any non-phone device, or for a Bbs service profile on any device.
    return (!deviceInfo.isPhoneDevice() || userSummary.isBbsService());
  }

  /**
   * @deprecated Use {@link UserContext#getServiceState(String)} to determine if a service is in
   *             progress instead.
   */
  @Deprecated
  public boolean isServiceInProgress(String serviceTag) {
    return this.getServiceState(serviceTag).isInProgress();
  }

  public void markTemporaryCardsSplashShown() {
    PreferencesHelper.putString("HAS_TEMPORARY_CARDS_SPLASH_BEEN_SHOWN", "TRUE");
  }

  public boolean isInitialised() {
    return this.initialised;
  }

  public void setPinSplashSeenCount(Integer splashSeenCount) {
    PreferencesHelper.putString("TOTAL_TIMES_SEEN_PIN_SPLASH", String.format("%s",
        splashSeenCount));
  }

  public boolean hasEmailPayIdSplashBeenShown() {
    String hasSeenEmailLoginSplash =
        PreferencesHelper.getString2("HAS_EMAIL_PAY_ID_SPLASH_BEEN_SHOWN");
    return hasSeenEmailLoginSplash.equals("TRUE");
  }

  public boolean hasFraudSplashBeenShown() {
    String value = PreferencesHelper.getString2("HAS_FRAUD_SPLASH_SCREEN_SHOWN");
    return (value.equals("TRUE"));
  }

  public boolean isRegisteredFor4dp() {
    String userState = PreferencesHelper.getString2("IS_REGISTERED_FOR_4DP");
    return userState.equals("TRUE");
  }

  public boolean isRegisteredForRollingKey() {
    String userState = PreferencesHelper.getString2("IS_REGISTERED_FOR_ROLLING_KEY");
    return userState.equals("TRUE");
  }

  public boolean hasMatchingServiceType() {
    return (userSummary.getTwoFaDetails() != null && userSummary.getTwoFaDetails().getStepupLevel() == 3);
  }

  public boolean isRewardsMember() {
    return userSummary.isRewardsMember();
  }

  public Date getSmsCodeBeforeLastSendDate() {
    return getStoredDateOrDefault("SMSCODE_BEFORE_LAST_SEND_DATE_SHORT");
  }

  public boolean isFirstRun() {
    return firstRun;
  }

  public CookieStore getCookieStore() {
    // Requires init to have run since the last clearSessionFields, which sets the manager to null.
    return cookieManager.getCookieStore();
  }

  public boolean isSecureCodeAuth() {
    return this.authType == AuthMethod.SECURE_CODE;
  }

  public boolean isServiceDataValid() {
    // Valid only at step-up level 3 with SMS codes neither frozen nor exempt.
    return !(isServiceRefreshing() || hasLoadedServiceData()) && hasMatchingServiceType();
  }

  public boolean hasTemporaryCardsSplashBeenShown() {
    String value = PreferencesHelper.getString2("HAS_TEMPORARY_CARDS_SPLASH_BEEN_SHOWN");
    return (value.equals("TRUE"));
  }

  public boolean hasAcceptedNewPaymentLimitTerms() {
    String userString = PreferencesHelper.getString2("HAS_NEW_PAYMENT_LIMIT_TERMS_SPLASH_BEEN_ACCEPTED_BY_PAN");

    // Matches the comma-prefixed user id written by recordNewPaymentLimitTermsAccepted.
    return userString.contains("," + getUserId());
  }

  public List<HomeLoanOnboardingApplication> getUserTasks() {
    return userTasks;
  }

  public boolean hasAcceptedPayToLimits() {
    String value = PreferencesHelper.getString2("HAS_PAY_TO_LIMITS_BEEN_ACCEPTED");
    return value.contains("," + getUserId());
  }

  public Date getSmsCodeLastSendDate() {
    return getStoredDateOrDefault("SMSCODE_LAST_SEND_DATE_SHORT");
  }

  public boolean hasPrimaryHashedPan() {
    String primaryHashedPan = PreferencesHelper.getString2("PROPERTY_PRIMARY_HASHED_PAN");

    if (StringUtils.isEmpty(primaryHashedPan)) {

      return false;
    } else {
      return true;
    }
  }

  public Date getSmsCodeLastVerifyDate() {
    return getStoredDateOrDefault("SMSCODE_LAST_VERIFY_DATE_SHORT");
  }

  public FeatureState getServiceLevel() {
    // NONE stands in until a level is set.
    return serviceLevel != null ? serviceLevel : FeatureState.NONE;
  }

  public String getLocalAuthHeader() {
    return this.localAuthHeader;
  }

  public void resetRateMyApp() {
    PreferencesHelper.putString("RATE_MY_APP", String.format("%s", 0));
  }

  public void resetLoginsSincePinSplash() {
    PreferencesHelper.putInt("NUM_LOGINS_SINCE_PIN_SPLASH", 0);
  }

}
