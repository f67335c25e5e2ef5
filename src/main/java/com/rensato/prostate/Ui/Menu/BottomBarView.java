/*
 * Horizontal bar of buttons that keeps at most one button selected, tracked by view id, and sends
 * badge updates to child buttons found by id. The menu button and the highlight view are looked up
 * once inflation finishes, so setHighlighted, setMenuButtonSelected and
 * setBottomBarMenuNotification work only after that.
 */
package com.rensato.prostate.Ui.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rensato.prostate.R;

public class BottomBarView extends LinearLayout {

    public interface BottomBarViewListener {
    }

    private BottomBarViewListener bottomBarListener;

    private MenuBottomBarViewButton menuButton;

    /**
     * -1 means no button is selected; any other value is the id of the selected child view.
     */
    private int selectedButton = -1;

    private View highlightedView;

    public BottomBarView(Context context) {
        super(context);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlightedView.setBackgroundResource(highlighted
                ? R.color.light_gray
                : android.R.color.white
        );
    }

    public int getSelectedButton() {
        return selectedButton;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        menuButton = (MenuBottomBarViewButton) findViewById(R.id.bottom_bar_menu_button);
        highlightedView = findViewById(R.id.bottom_bar_highlight);
    }

    public void setBottomBarMenuNotification(int count) {
        menuButton.setNotification(count);
    }

    public void setBottomBarViewListener(BottomBarViewListener bottomBarListener) {
        this.bottomBarListener = bottomBarListener;
    }

    public void setMenuButtonSelected(boolean selected) {
        this.menuButton.setSelected(selected);
    }

    public void setNotification(int buttonId, int count) {
        // buttonId must name a BottomBarViewButton inside this bar, because the result of the
        // lookup is cast and called directly.
        BottomBarViewButton button = ((BottomBarViewButton) findViewById(buttonId));
        button.setNotification(count);
    }

    public void setNotification(int buttonId, String notificationText) {
        // On the menu button this path throws, since MenuBottomBarViewButton rejects text badges;
        // use the count overload for that button.
        BottomBarViewButton button = ((BottomBarViewButton) findViewById(buttonId));
        button.setNotification(notificationText);
    }

    public void setSelectedButton(int buttonId) {
        // The old selection is cleared first. Selecting B while A is selected leaves only B
        // selected, and reselecting the same id leaves it selected.
        if (selectedButton != -1) {
            findViewById(selectedButton).setSelected(false);
            selectedButton = -1;
        }

        // Passing -1 stops after the clear and leaves nothing selected.
        if (buttonId != -1) {
            selectedButton = buttonId;
            findViewById(selectedButton).setSelected(true);
        }
    }
}
