// Stand-in for the support library's menu inflater, under the obfuscated name that
// android.support.v7.internal.a.m uses: the real appcompat-v7 SupportMenuInflater.
package android.support.v7.internal.view;

import android.content.Context;
import android.support.v7.view.SupportMenuInflater;

public class f extends SupportMenuInflater {
  public f(Context context) {
    super(context);
  }
}
