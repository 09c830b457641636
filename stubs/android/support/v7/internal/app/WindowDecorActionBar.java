// Stand-in for the support library's action bar, WindowDecorActionBar, that owns
// android.support.v7.internal.app.ActionModeImpl: the fields and methods ActionModeImpl uses, over
// real appcompat-v7 views.
package android.support.v7.internal.app;

import android.content.Context;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.ActionBarOverlayLayout;
import android.support.v7.widget.DecorToolbar;
import android.view.View;

public class WindowDecorActionBar {
  ActionModeImpl mActionMode;
  /** A finished mode and its callback whose destroy waits while the bar is hidden. */
  ActionMode mDeferredDestroyActionMode;
  ActionMode.Callback mDeferredModeDestroyCallback;
  boolean mHiddenByApp;
  boolean mHiddenBySystem;
  boolean mHideOnContentScroll;
  /** The themed context. */
  Context mContext;
  /** The bar's context view, which shows a mode. */
  ActionBarContextView mContextView;
  /** The normal bar. */
  DecorToolbar mDecorToolbar;
  ActionBarOverlayLayout mOverlayLayout;

  /** Shows the mode's context view in place of the normal bar, or the normal bar again. */
  void animateToMode(boolean toActionMode) {
    mContextView.setVisibility(toActionMode ? View.VISIBLE : View.GONE);
    mDecorToolbar.getViewGroup().setVisibility(toActionMode ? View.GONE : View.VISIBLE);
  }

  /** Whether the bar shows: always for a mode, else unless the app or the system hides it. */
  static boolean checkShowingFlags(boolean hiddenByApp, boolean hiddenBySystem, boolean showingForMode) {
    return showingForMode || !(hiddenByApp || hiddenBySystem);
  }
}
