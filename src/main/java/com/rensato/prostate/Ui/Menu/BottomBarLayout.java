/*
 * Hosts the bottom bar together with a slide-up menu panel and its dimming overlay, and passes
 * selection and badge calls on to the bar. When inflation finishes, it looks up the three child
 * views by id and puts the menu in its closed state: the panel is pushed below the screen, the
 * menu button is unselected, the overlay is hidden and the bar is highlighted. Those lookups must
 * happen before the forwarding methods run, because each of them dereferences the looked-up
 * fields.
 */
package com.rensato.prostate.Ui.Menu;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.rensato.prostate.R;

public class BottomBarLayout extends RelativeLayout {

    public interface BottomBarListener {
    }

    private BottomBarListener bottomBarListener;

    private BottomBarView bottomBarView;
    private View menuContainer;
    private View menuOverlay;

    private boolean menuOpen;

    private int menuAnimationDuration;

    public BottomBarLayout(Context context) {
        super(context);

        loadAnimationDuration();
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAnimationDuration();
    }

    private void resetMenu() {
        // Translating by the full display height moves the panel's top to the bottom edge of the
        // screen or below it, so the panel starts out of view.
        menuContainer.setTranslationY(getDisplayHeight());
        menuOpen = false;
        bottomBarView.setMenuButtonSelected(menuOpen);
        updateOverlay();
        highlightBottomBar();
    }

    private void highlightBottomBar() {
        bottomBarView.setHighlighted(true);
    }

    private void updateOverlay() {
        // The overlay shows only when the menu is open and the bar itself is visible. In every
        // other case it is GONE, so it takes no layout space and gets no touches.
        menuOverlay.setVisibility(menuOpen && bottomBarView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private float getDisplayHeight() {
        // Uses the default display's size in pixels, as reported by getSize.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.y;
    }

    private void loadAnimationDuration() {
        menuAnimationDuration = getResources().getInteger(R.integer.menu_animation_duration);
    }

    public int getSelectedButton() {
        return bottomBarView.getSelectedButton();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bottomBarView = (BottomBarView) findViewById(R.id.bottom_bar_view);
        menuContainer = findViewById(R.id.bottom_bar_menu_container);
        menuOverlay = findViewById(R.id.bottom_bar_menu_overlay);

        // resetMenu dereferences all three views, so it has to come after the lookups above.
        resetMenu();
    }

    public void setBottomBarListener(BottomBarListener bottomBarListener) {
        this.bottomBarListener = bottomBarListener;
    }

    public void setBottomButtonSelected(int buttonId) {
        bottomBarView.setSelectedButton(buttonId);
    }

    public void setMenuButtonSelected(int buttonId) {
        // Passes the bar's -1 "none" value, which deselects the current bottom button without
        // selecting another one.
        bottomBarView.setSelectedButton(-1);
    }

    public void setNotification(int buttonId, int count) {
        bottomBarView.setNotification(buttonId, count);
    }

    public void setNotification(int buttonId, String notificationText) {
        bottomBarView.setNotification(buttonId, notificationText);
    }
}
