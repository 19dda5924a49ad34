/*
 * Reads app facts from the app config, the package manager and the device. It also builds the
 * intents behind the engine's jumps to mail, the store page and the privacy and terms pages, all
 * started with FLAG_ACTIVITY_NEW_TASK so that a non-Activity context can start them.
 */
package com.velnenor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

import unnamed.AppConfig;

/** App facts from the app config, and the intents of the engine's jumps. */
public class SdkUtils {

    public static String GetAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getBuglyId(Context context) {
        // optString gives an empty string when the config has no bugly_id key.
        return AppConfig.load(context).optString("bugly_id");
    }

    public static String GetEmail(Context context) {
        return AppConfig.load(context).optString("email");
    }

    public static void sendEmail(Context context) {
        // startActivity throws ActivityNotFoundException when no app handles the mailto intent;
        // nothing here catches it.
        context.startActivity(emailIntent(context));
    }

    /** An e-mail that carries the app and device details for a real report. */
    public static void sendEmailForReal(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves the version blank instead of failing the report.
            version = "";
        }
        // For example, with label Park and version 1.2 the body starts with two blank lines, then
        // "Park 1.2 (package)", followed by lines for the device maker and model, the Android
        // release and API level, and the default locale.
        String details = "\n\n" + GetAppName(context) + " " + version + " (" + context.getPackageName() + ")"
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nLocale: " + Locale.getDefault();
        context.startActivity(emailIntent(context).putExtra(Intent.EXTRA_TEXT, details));
    }

    /** The app's store page: the market link, or the web link when no store app takes it. */
    public static void Jump2GpMark(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // A null result means no installed app handles the market scheme, so the same intent gets
        // the web store URL instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void Jump2PrivacyCenter(Context context) {
        view(context, AppConfig.load(context).optString("privacy_url"));
    }

    public static void Jump2TermsUseCenter(Context context) {
        view(context, AppConfig.load(context).optString("terms_url"));
    }

    private static Intent emailIntent(Context context) {
        // The address is the config's email entry, and the subject is the app's label.
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + GetEmail(context)))
                .putExtra(Intent.EXTRA_SUBJECT, GetAppName(context))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static void view(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
