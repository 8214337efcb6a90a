/*
 * Shows a list of text options in a dialog that covers the screen and slides in and out with
 * animations, with a mask view and a cancel button that close it. Options come as a string array,
 * and empty strings are hidden. A tap on an option reports its index, minus any list headers, to
 * OnItemSelectListener. The context must be an Activity, because the window size is read from its
 * display.
 */
package www.youzhijun.shunfeng.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import www.youzhijun.shunfeng.R;
import www.youzhijun.shunfeng.util.ScreenUtils;

public class BottomDialog extends Dialog implements
        android.view.View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;

    public OnItemSelectListener listener;
    private String[] options;
    private Context context;
    private TextView cancelButton;
    private View contentView;
    private View mask;
    private Animation inAnimation;
    private Animation outAnimation;

    public BottomDialog(Context con, String[] options, OnItemSelectListener listener) {
        super(con, R.style.transparentFrameWindowStyle);
        this.context = con;
        this.options = options;
        this.listener = listener;
        initAnimations();
        initViews();
    }

    //初始化动画设置
    private void initAnimations() {
        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
        // Touches outside the window also cancel the dialog.
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This must run before setContentView, since window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = inflater.inflate(R.layout.public_bottom_dialog, null);
        setContentView(contentView);
        Display dis = ((Activity) context).getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = dis.getWidth();
        // Window height is the display height minus the status bar height, plus 5dp. Example: a
        // 1920px display with a 60px status bar, at 3x density where 5dp is 15px, gives a window
        // 1875px tall.
        lp.height = dis.getHeight() - ScreenUtils.getStatusBarHeight(context) + ScreenUtils.dp2px(context, 5);

        getWindow().setAttributes(lp);
        mask = findViewById(R.id.view);
        // Any touch on the mask dismisses the dialog; returning false leaves the event unconsumed.
        mask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        listView = (ListView) findViewById(R.id.list_funitem);
        listView.setOnItemClickListener(this);
        OptionAdapter adapter = new OptionAdapter();
        listView.setAdapter(adapter);

        cancelButton = (TextView) findViewById(R.id.btn_cansel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // The in animation starts only after the window has been shown.
        super.show();
        contentView.startAnimation(inAnimation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        contentView.startAnimation(outAnimation);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracts header rows so the index matches the options array. Index 0 keeps the dialog
        // open while every other index closes it; the listener is called in both cases and must be
        // non-null.
        int tpos = position - listView.getHeaderViewsCount();
        if (tpos != 0) {
            dismiss();
        }
        listener.onItemSelected(tpos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cansel:
                dismiss();
                break;

            default:
                break;
        }
    }

    class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int position) {
            // All rows share id 0, and the click handler works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated anew and convertView is ignored, so no visibility state carries
            // over between rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.public_listitem_bottom_dialog, null);
            TextView tview = (TextView) convertView.findViewById(R.id.btn_gundan);
            tview.setText(options[position]);
            // Null or empty options hide both the row and its text.
            if (TextUtils.isEmpty(options[position])) {
                convertView.setVisibility(View.GONE);
                tview.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                tview.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
