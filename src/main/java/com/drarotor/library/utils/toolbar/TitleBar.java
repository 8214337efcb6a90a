/*
 * Inflates the title_bar layout into this LinearLayout and looks up its parts once, in the
 * constructor. Callers reach the left image, right image, right text and outer layout directly
 * through the public fields. The title text is reached only through setTitle.
 */
package com.drarotor.library.utils.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotor.library.R;

/**
 * A screen's title bar: left image, centred title, right image or text. ActivityPresenter sets it
 * up through the public fields.
 */
public class TitleBar extends LinearLayout {
    public View titleLayout;
    public ImageView leftImage;
    public ImageView rightImage;
    public TextView rightText;
    private TextView title;

    /**
     * Inflating with this as root attaches the layout's views as children, so the findViewById
     * calls below can find them; they must run after the inflate.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        titleLayout = findViewById(R.id.tb_layout);
        leftImage = (ImageView) findViewById(R.id.tb_left);
        rightImage = (ImageView) findViewById(R.id.tb_right_image);
        rightText = (TextView) findViewById(R.id.tb_right_text);
        title = (TextView) findViewById(R.id.tb_title);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setTitle(int resId) {
        title.setText(resId);
    }
}
