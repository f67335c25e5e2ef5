/*
 * Bar button that inflates an icon-plus-badge layout into itself, sets its icon from an XML
 * attribute, tints the icon while selected, and shows or hides a text badge. Attributes are read
 * before the layout is inflated, so the icon id is already known when initViews applies it.
 */
package com.rensato.prostate.Ui.Menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Styleables;

public class BottomBarViewButton extends RelativeLayout {

    /**
     * Kept because initViews gets the inflater from it; both constructors assign it before calling
     * initViews.
     */
    private Context context;

    private ImageView iconView;
    private TextView notificationView;

    /**
     * -1 marks that no icon is set. The one-argument constructor leaves it at -1, so initViews
     * skips setImageResource. The attribute constructor stores 0 when the attribute is absent.
     */
    private int iconResId = -1;
    private int tintColor = 0;

    public BottomBarViewButton(Context context) {
        super(context);

        this.context = context;
        initViews();
    }

    public BottomBarViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.BottomBarViewButton, 0, 0);

        // attribute 0 is the icon, attribute 1 the tint used when selected
        this.iconResId = a.getResourceId(0, 0);
        this.tintColor = a.getColor(1, 0);

        a.recycle();

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this (true) makes the inflated views children of the button, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.content_bottom_bar_button, this, true);

        iconView = ((ImageView) findViewById(R.id.bottom_menu_icon));
        notificationView = ((TextView) findViewById(R.id.notification_icon));

        if (iconView != null && iconResId != -1) {
            iconView.setImageResource(iconResId);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setNotification(int count) {
        setNotification(String.valueOf(count));
    }

    public void setNotification(String notificationText) {
        // Null, empty and whitespace-only text all hide the badge. INVISIBLE keeps its layout
        // space, so the button does not shift. A count of 0 arrives as "0" and is shown.
        if (notificationText != null && !notificationText.trim().equals("")) {
            notificationView.setVisibility(View.VISIBLE);
            notificationView.setText(notificationText);
        } else {
            notificationView.setVisibility(View.INVISIBLE);
            notificationView.setText("");
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            // The tint comes from the attribute constructor; with the one-argument constructor
            // tintColor stays 0.
            iconView.setColorFilter(tintColor);
        } else {
            iconView.setColorFilter(null);
        }
    }
}
