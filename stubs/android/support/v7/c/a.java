// Stand-in for the support library's action mode base class, under the obfuscated name that
// android.support.v7.internal.a.m extends: the members m overrides.
package android.support.v7.c;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

public abstract class a {
  private boolean titleOptionalHint;

  public abstract MenuInflater a();

  public abstract Menu b();

  /** Finishes the mode. */
  public abstract void c();

  /** Invalidates the mode: its menu is prepared again. */
  public abstract void d();

  public abstract void a(View view);

  public abstract void a(CharSequence subtitle);

  public abstract void b(CharSequence title);

  public abstract void a(int titleResId);

  public abstract void b(int subtitleResId);

  public abstract CharSequence f();

  public abstract CharSequence g();

  /** Keeps the hint that the title may be left out. */
  public void a(boolean titleOptional) {
    titleOptionalHint = titleOptional;
  }

  public abstract boolean h();

  public abstract View i();
}
