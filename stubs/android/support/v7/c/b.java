// Stand-in for the support library's action mode callback, under the obfuscated name that
// android.support.v7.internal.a.m calls.
package android.support.v7.c;

import android.view.Menu;
import android.view.MenuItem;

public interface b {
  /** The mode is created: fill its menu; false ends it. */
  boolean a(a mode, Menu menu);

  /** The mode is prepared again after an invalidate. */
  boolean b(a mode, Menu menu);

  /** An item of the mode's menu is clicked. */
  boolean a(a mode, MenuItem item);

  /** The mode is destroyed. */
  void a(a mode);
}
