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
  /** The active mode. */
  ActionModeImpl a_3;
  /** A finished mode and its callback whose destroy waits while the bar is hidden. */
  ActionMode b_3;
  ActionMode.Callback c;
  /** Hidden by the app, hidden by the system. */
  boolean D;
  boolean E;
  /** Hide on content scroll. */
  boolean d;
  /** The themed context. */
  Context j;
  /** The bar's context view, which shows a mode. */
  ActionBarContextView q;
  /** The normal bar. */
  DecorToolbar p;
  ActionBarOverlayLayout n;

  /** Shows the mode's context view in place of the normal bar, or the normal bar again. */
  void j(boolean toActionMode) {
    q.setVisibility(toActionMode ? View.VISIBLE : View.GONE);
    p.getViewGroup().setVisibility(toActionMode ? View.GONE : View.VISIBLE);
  }

  /** Whether the bar shows: always for a mode, else unless the app or the system hides it. */
  static boolean b(boolean hiddenByApp, boolean hiddenBySystem, boolean showingForMode) {
    return showingForMode || !(hiddenByApp || hiddenBySystem);
  }
}
