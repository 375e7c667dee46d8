package com.valdetia.browsalite.util;

import android.webkit.WebChromeClient;

/**
 * Lets the app's web view report page titles and progress.
 */
public class MyChromeBrowser extends WebChromeClient {
}
