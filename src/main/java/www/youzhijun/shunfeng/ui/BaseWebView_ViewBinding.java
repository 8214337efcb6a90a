/*
 * Binds and clears the activity's WebView field. The constructor requires R.id.web_view in the
 * source view to be a WebView. unbind nulls that field and the target, and a second unbind throws
 * IllegalStateException.
 */
package www.youzhijun.shunfeng.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.youzhijun.shunfeng.R;

public class BaseWebView_ViewBinding<T extends BaseWebView> implements Unbinder {
  protected T target;

  public BaseWebView_ViewBinding(T target, View source) {
    this.target = target;

    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.web_view = null;

    this.target = null;
  }
}
