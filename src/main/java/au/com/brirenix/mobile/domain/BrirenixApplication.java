/*
 * Sets up app-wide services when the process starts. onCreate stores the application context in a
 * static field, installs the global config, configures the Adobe Mobile SDK with its extension
 * list, creates four notification channels and starts the chat helper. The static getters expose
 * the stored context to code without a Context of its own, so they return null before onCreate has
 * run.
 */
package au.com.brirenix.mobile.domain;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import au.com.brirenix.mobile.R;

import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Audience;
import com.adobe.marketing.mobile.Edge;
import com.adobe.marketing.mobile.Extension;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.Messaging;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.Places;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.UserProfile;
import com.adobe.marketing.mobile.edge.consent.Consent;

import java.util.ArrayList;
import java.util.List;

import app.util.AppLogger;
import app.util.BuildFlags;
import app.util.ExtensionClassProvider;

public class BrirenixApplication extends Application {

   /**
    * Holds the application context rather than an Activity, so keeping it static does not pin any
    * screen in memory.
    */
   @SuppressLint("StaticFieldLeak")
   public static Context appContext;

   /**
    * The SDK is handed the Application before the other MobileCore calls so that they have a
    * context to work with.
    */
   private void configureAdobeMobile() {
      MobileCore.setApplication(this);
      MobileCore.configureWithAppID("YOUR_ADOBE_LAUNCH_APP_ID");
      MobileCore.setSmallIconResourceID(R.drawable.ic_brirenix_logo);
      // Release builds log only warnings and errors; every other build logs verbosely.
      MobileCore.setLogLevel(BuildFlags.getSharedInstance().isReleaseBuild() ? LoggingMode.WARNING : LoggingMode.VERBOSE);
      MobileCore.setLargeIconResourceID(R.drawable.ic_brirenix_logo);

      // Both the edge Identity and the core Identity extensions are registered, so their fully
      // qualified names keep them apart.
      List<Class<? extends Extension>> extensions = new ArrayList<Class<? extends Extension>>() {
         {
            add(Analytics.EXTENSION);
            add(Audience.EXTENSION);
            add(Consent.EXTENSION);
            add(Edge.EXTENSION);
            add(com.adobe.marketing.mobile.edge.identity.Identity.EXTENSION);
            add(Lifecycle.EXTENSION);
            add(Messaging.EXTENSION);
            add(com.adobe.marketing.mobile.optimize.Optimize.EXTENSION);
            add(Places.EXTENSION);
            add(Signal.EXTENSION);
            add(Target.EXTENSION);
            add(UserProfile.EXTENSION);
            add(Identity.EXTENSION);
         }
      };

      // The extra extension from ExtensionClassProvider is registered only in non-release builds.
      if (!BuildFlags.getSharedInstance().isReleaseBuild()) {
         extensions.add(ExtensionClassProvider.getExtensionClass());
      }
      // The callback only logs; nothing else waits on registration finishing.
      MobileCore.registerExtensions(extensions, BrirenixApplication::onAdobeRegistered);
   }

   /** Creates notification channels on android phone */
   @SuppressLint("WrongConstant")
   private void createNotificationChannels() {
      // Channel IDs come from string resources and must stay the same, as notifications are posted
      // against these IDs.
      NotificationChannel channelAdobe =
         new NotificationChannel(getString(R.string.notification_channel_adobe_id),
            getString(R.string.notification_channel_adobe_name),
            NotificationManager.IMPORTANCE_DEFAULT);

      NotificationChannel channelChat =
         new NotificationChannel(getString(R.string.notification_channel_chat_id),
            getString(R.string.notification_channel_chat_name),
            NotificationManager.IMPORTANCE_DEFAULT);

      NotificationChannel channelEasyAlerts =
         new NotificationChannel(getString(R.string.notification_channel_easyalerts_id),
            getString(R.string.notification_channel_easyalerts_name),
            NotificationManager.IMPORTANCE_DEFAULT);

      NotificationChannel channelCustomerCommunication =
         new NotificationChannel(getString(R.string.notification_channel_customer_communications_id),
            "Customer communication notification", NotificationManager.IMPORTANCE_DEFAULT);


      channelAdobe.setDescription(getString(R.string.notification_channel_adobe_description));
      channelChat.setDescription(getString(R.string.notification_channel_chat_description));
      channelEasyAlerts.setDescription(getString(R.string.notification_channel_easyalerts_description));
      channelCustomerCommunication.setDescription(
         "Receive push notification when any update happened in customer communication related notification");

      NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

      // createNotificationChannel leaves an existing channel with the same ID in place, updating
      // only its name and description, so running this on every launch is harmless.
      if (null != manager) {
         manager.createNotificationChannel(channelAdobe);
         manager.createNotificationChannel(channelChat);
         manager.createNotificationChannel(channelEasyAlerts);
         manager.createNotificationChannel(channelCustomerCommunication);
      }
   }

   /**
    * appContext is set before the rest so that the setup steps after it can already use the static
    * getters.
    */
   @Override
   public void onCreate() {
      super.onCreate();
      appContext = getApplicationContext();
      config.GlobalConfig.setConfig(new setup.ConfigBuilder(this).setEnabled(true));
      configureAdobeMobile();
      createNotificationChannels();
      // the chat SDK starts with the app
      app.util.LivePersonHelper.initialiseChat();
   }

   public static Context getAppContext() {
      return appContext;
   }

   /** The form other callers use for getAppContext(). */
   public static Context getContext() {
      return appContext;
   }

   /**
    * Reads the isReleaseBuild boolean resource through the stored context, so it only works once
    * onCreate has run.
    */
   @Deprecated
   public static boolean isReleaseBuild() {
      return getAppContext().getResources().getBoolean(R.bool.isReleaseBuild);
   }

   private static void onAdobeRegistered(Object result) {
      AppLogger.logInfo("BrirenixApplication", "Successfully registered Adobe dependencies.");
   }
}
