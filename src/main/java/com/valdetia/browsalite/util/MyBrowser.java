package com.valdetia.browsalite.util;

import android.webkit.WebViewClient;

/**
 * Keeps the links that a page opens inside the app's web view.
 */
public class MyBrowser extends WebViewClient {
}
