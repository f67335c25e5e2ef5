/*
 * Menu grid cell that inflates an icon, name and badge layout and shows an item either as a font
 * glyph or as a drawable. setContent picks the icon source, setNotification shows or hides the
 * badge, and setSelected recolors the icon and name and swaps the circle background. Each time the
 * button attaches to a window, its width is fixed from a dimension.
 */
package com.rensato.prostate.Ui.Menu;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensato.prostate.R;

public class MenuItemButton extends RelativeLayout {

    private TextView nameView;

    private TextView iconFontView;
    private ImageView iconView;
    private RelativeLayout iconContainer;

    private TextView notificationView;

    public MenuItemButton(Context context) {
        super(context);

        initViews();
    }

    public MenuItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_menu, this, true);

        iconFontView = (TextView) findViewById(R.id.item_image_font);
        notificationView = (TextView) findViewById(R.id.notification_icon);
        iconView = ((ImageView) findViewById(R.id.image_icon));
        nameView = ((TextView) findViewById(R.id.item_name));
        iconContainer = (RelativeLayout) findViewById(R.id.iconContainer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The cast assumes the parent is a LinearLayout, as the rows built by
        // MenuFragment.renderMenu are; any other parent makes it throw ClassCastException.
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) getLayoutParams());
        int buttonWidth = (int) getResources().getDimension(R.dimen.menu_button_size);
        // Every button gets the same width, so a row of n buttons is n times menu_button_size
        // wide, centered by the row's gravity.
        params.width = buttonWidth;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(params);
    }

    public void setContent(MenuFragment.MenuItem item) {
        // A non-null iconFont means a synced item. The typeface is loaded from the asset path when
        // one was resolved, and the glyph is set even when it is null. Otherwise the drawable
        // iconId is used.
        if (item.iconFont != null) {
            if (item.iconFont.fontPath != null) {
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), item.iconFont.fontPath);
                iconFontView.setTypeface(tf);
            }
            iconFontView.setText(item.iconFont.glyph);
        } else {
            iconView.setImageResource(item.iconId);
        }
        nameView.setText(item.name);
    }

    public void setNotification(int count) {
        setNotification(String.valueOf(count));
    }

    public void setNotification(String notificationText) {
        // Null, empty or blank text hides the badge but keeps its space; any other text, including
        // "0", is shown.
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

        int textColorSelected = getResources().getColor(R.color.myPrimaryColor);
        int textColorDefault = getResources().getColor(R.color.menu_font_color);

        if (selected) {
            // Selected state turns the icon and glyph white on the selected circle and colors the
            // name with the primary color.
            iconView.setColorFilter(getResources().getColor(android.R.color.white));
            iconFontView.setTextColor(getResources().getColor(android.R.color.white));
            nameView.setTextColor(textColorSelected);
            iconContainer.setBackgroundResource(R.drawable.circle_selected);
        } else {
            // Clearing the filter brings back the drawable's own colors.
            iconView.setColorFilter(null);
            iconFontView.setTextColor(textColorDefault);
            nameView.setTextColor(textColorDefault);
            iconContainer.setBackgroundResource(R.drawable.menu_item_circle);
        }
    }
}
