// Stand-in for the support library's menu callback, under the obfuscated name that
// android.support.v7.internal.a.m implements.
package android.support.v7.internal.view.menu;

import android.view.MenuItem;

public interface j {
  /** An item of the menu is selected. */
  boolean a(i menu, MenuItem item);

  /** The menu's mode changes. */
  void a(i menu);
}
