/*
 * Works out whether Firebase data collection starts enabled and keeps the answer in an
 * AtomicBoolean. The constructor picks an app context, which is device-protected storage on API 24
 * and above when the given context is not already device-protected. It opens a preferences file
 * named after persistenceKey. The flag is taken first from a stored
 * "firebase_data_collection_default_enabled" preference, then from the same key in the app's
 * manifest metadata, and is true when neither has it. The Publisher is only stored.
 */
package firebase.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

import java.util.concurrent.atomic.AtomicBoolean;

public class DataCollectionPrefs {
   public final Publisher listener;
   public final Context appContext;
   public final SharedPreferences prefs;
   public final AtomicBoolean dataCollectionEnabled;

   public DataCollectionPrefs(Context context, String persistenceKey, Publisher listener) {
      // On API 24+, when the context is not device-protected, appContext comes from
      // createDeviceProtectedStorageContext instead of the given context. Below API 24 it is the given context.
      if (Build.VERSION.SDK_INT >= 24) {
         Context cfg;
         if (Build.VERSION.SDK_INT >= 24) {
            cfg = !ContextCompat.isDeviceProtectedStorage(context) ? (Build.VERSION.SDK_INT >= 24 ? ContextCompat.createDeviceProtectedStorageContext(context) : null) : context;
         } else {
            cfg = context;
         }

         this.appContext = cfg;
      } else {
         this.appContext = context;
      }

      // The preferences file is opened from the given context rather than appContext.
      this.prefs = context.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, 0);
      this.listener = listener;
      boolean flag = true;
      if (this.prefs.contains("firebase_data_collection_default_enabled")) {
         flag = this.prefs.getBoolean("firebase_data_collection_default_enabled", true);
      } else {
         // A missing package or a null PackageManager leaves the flag at true.
         try {
            PackageManager pm = this.appContext.getPackageManager();
            if (pm != null) {
               ApplicationInfo appInfo = pm.getApplicationInfo(this.appContext.getPackageName(), 128);
               if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
                  flag = appInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
         }
      }

      this.dataCollectionEnabled = new AtomicBoolean(flag);
   }
}
