package com.yx.general;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppHelper {

    /** Opens the store page at url. */
    public static void rate(Activity activity, String url) {
        // Throws ActivityNotFoundException when no installed app handles the url's scheme.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
