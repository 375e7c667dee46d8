/*
 * Binds each view that MainActivity needs from its layout to the activity's fields and wires click
 * listeners that forward to the activity's handler methods. inject must run after the content view
 * is set, because every view is looked up in source. reset clears the same fields. Together they
 * are the binding that MainActivity's @InjectView and @OnClick annotations ask for. The field
 * names, ids and handler names here must stay in step with those annotations.
 */
package com.valdetia.browsalite.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ogaclejapan.arclayout.ArcLayout;
import com.valdetia.browsalite.R;

public class MainActivity$$ViewInjector {
  /**
   * Assigns and casts one view at a time, reusing the local variable. Some views only receive a
   * field, some only a listener, and some get both. A view that takes both is fetched once and
   * then used twice. A wrong cast, such as a layout id that is no longer an ImageButton, fails
   * here with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source; the description string names the
    // field and method so that failure points at the right binding.
    view = finder.findRequiredView(source, R.id.wv_web_view, "field 'webView'");
    target.webView = (WebView) view;
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle'");
    target.tvHeaderTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_web_view_title, "field 'tvWebViewTitle'");
    target.tvWebViewTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pb_web_view_loading_progress, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.rl_web_view, "field 'layoutWebView'");
    target.layoutWebView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    // Each listener is a DebouncingOnClickListener, which ignores further clicks until the current
    // one has been handled, so a quick double tap runs the handler only once.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onBackClicked'");
    target.ibBack = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // onBackClicked takes no argument, so the clicked view is not passed on, unlike the
          // other handlers here.
          target.onBackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_settings_notification_frequency_plus, "field 'ibSettingsPlus' and method 'onSettingsFrequencyPlusClicked'");
    target.ibSettingsPlus = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSettingsFrequencyPlusClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_settings_notification_frequency_minus, "field 'ibSettingsMinus' and method 'onSettingsFrequencyMinusClicked'");
    target.ibSettingsMinus = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSettingsFrequencyMinusClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_beacon, "field 'fab' and method 'onFabClicked'");
    target.fab = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFabClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_layout, "field 'menuLayout' and method 'onMenuLayoutClicked'");
    // The field is declared as a plain View, so no cast is needed.
    target.menuLayout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMenuLayoutClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.arc_layout, "field 'arcLayout'");
    target.arcLayout = (ArcLayout) view;
    view = finder.findRequiredView(source, R.id.layout_settings, "field 'layoutSettings' and method 'onSettingsLayoutClicked'");
    target.layoutSettings = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSettingsLayoutClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_radar, "field 'layoutRadar' and method 'onRadarLayoutClicked'");
    target.layoutRadar = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRadarLayoutClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_radar_overlay, "field 'layoutRadarOverlay'");
    target.layoutRadarOverlay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_settings_notification_frequency, "field 'tvSettingsNotificationFrequency'");
    target.tvSettingsNotificationFrequency = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_settings_version, "field 'tvSettingsVersion'");
    target.tvSettingsVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_notification, "field 'tvNotification' and method 'onNotificationClicked'");
    target.tvNotification = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNotificationClicked(p0);
        }
      });
    // These buttons have no field in the activity; only their click handler is bound, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ib_beacons, "method 'onBeaconsClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBeaconsClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_settings, "method 'onSettingsClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSettingsClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_radar, "method 'onRadarClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRadarClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_settings_about_us, "method 'onSettingsAboutUsClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSettingsAboutUsClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_settings_clear_content, "method 'onSettingsClearContentClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSettingsClearContentClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_settings_back, "method 'onSettingsBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSettingsBackClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_radar_back, "method 'onRadarBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRadarBackClicked(p0);
        }
      });
  }

  /**
   * Nulls every view field that inject set, so the activity stops holding these views. Listeners
   * attached by inject are left on the views themselves.
   */
  public static void reset(MainActivity target) {
    target.webView = null;
    target.tvHeaderTitle = null;
    target.tvWebViewTitle = null;
    target.progressBar = null;
    target.layoutWebView = null;
    target.mRecyclerView = null;
    target.ibBack = null;
    target.ibSettingsPlus = null;
    target.ibSettingsMinus = null;
    target.fab = null;
    target.menuLayout = null;
    target.arcLayout = null;
    target.layoutSettings = null;
    target.layoutRadar = null;
    target.layoutRadarOverlay = null;
    target.tvSettingsNotificationFrequency = null;
    target.tvSettingsVersion = null;
    target.tvNotification = null;
  }
}
