/*
 * Connects CameraWaitActivity's layout views to its fields and click methods: the constructor
 * finds the two buttons and the text view in source, stores them on target and gives each button a
 * debounced listener that calls id_card_front or id_card_back. unbind clears those fields and
 * listeners.
 */
package www.youzhijun.shunfeng.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.youzhijun.shunfeng.R;

public class CameraWaitActivity_ViewBinding<T extends CameraWaitActivity> implements Unbinder {
  protected T target;

  private View idCardFrontView;

  private View idCardBackView;

  public CameraWaitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the description string if the id is missing from source, so both
    // the field and its click method depend on this lookup.
    view = Utils.findRequiredView(source, R.id.id_card_front_button, "field 'id_card_front_button' and method 'id_card_front'");
    target.id_card_front_button = Utils.castView(view, R.id.id_card_front_button, "field 'id_card_front_button'", Button.class);
    idCardFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.id_card_front(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_card_back_button, "field 'id_card_back_button' and method 'id_card_back'");
    target.id_card_back_button = Utils.castView(view, R.id.id_card_back_button, "field 'id_card_back_button'", Button.class);
    idCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.id_card_back(clicked);
      }
    });
    target.info_text_view = Utils.findRequiredViewAsType(source, R.id.info_text_view, "field 'info_text_view'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.id_card_front_button = null;
    target.id_card_back_button = null;
    target.info_text_view = null;

    idCardFrontView.setOnClickListener(null);
    idCardFrontView = null;
    idCardBackView.setOnClickListener(null);
    idCardBackView = null;

    this.target = null;
  }
}
