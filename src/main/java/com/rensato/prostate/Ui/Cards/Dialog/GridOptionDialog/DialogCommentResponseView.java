/*
 * Vertical layout with a comment text field and a done button, inflated from a layout resource.
 * Focus changes on the field go through CommentFocusListener and done clicks through
 * CommentDoneClickListener. Both read this view's package-private listener, inputMethodManager and
 * enabled fields and pass events on to a CommentResponseListener. The enabled flag, toggled
 * through setClickable, gates only the done button; focus changes are reported whatever its value.
 */
package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.ColorStateDrawable;
import com.rensato.prostate.Ui.Cards.dialogs.BaseCardDialog;

public class DialogCommentResponseView extends LinearLayout {

    private String hint;
    private EditText commentField;
    private View doneButtonContainer;
    private TextView doneButton;
    private int buttonColor;
    /**
     * Package-private so the focus and done listeners can read it. It stays null until setListener
     * runs, and both listeners check for that.
     */
    CommentResponseListener listener;
    /**
     * Assigned in setup and shared with both listeners, which use it to show and hide the soft
     * keyboard.
     */
    InputMethodManager inputMethodManager;
    boolean enabled = true;

    public DialogCommentResponseView(Context context, int colorResId, String hint) {
        super(context);
        this.buttonColor = colorResId;
        this.hint = hint;
        // setup runs only after hint and buttonColor are stored, because it applies both to the
        // inflated views.
        setup();
    }


    private void setup() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can find the field and buttons.
        inflater.inflate(R.layout.dialog_comment_response, this, true);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // These RelativeLayout params make the view fill its parent in both directions and centre
        // vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        commentField = (EditText) findViewById(R.id.comment);
        // The field's focus events drive both the soft keyboard and the owner's listener through
        // CommentFocusListener.
        commentField.setOnFocusChangeListener(new CommentFocusListener(this));
        commentField.setHint(hint);

        doneButtonContainer = findViewById(R.id.doneButtonContainer);
        doneButton = (TextView) findViewById(R.id.done);
        doneButton.setOnClickListener(new CommentDoneClickListener(this));

        setButtonColor(buttonColor);
    }

    public String getComment() {
        return commentField.getText().toString();
    }


    // Doubles as the enabled flag checked by the done button listener
    @Override
    public boolean isClickable() {
        return enabled;
    }

    /**
     * color is a color resource id. The button's text color states and pressed and unpressed
     * background are built from it paired with white. The container's existing background is then
     * tinted with SRC_ATOP.
     */
    public void setButtonColor(int color) {
        doneButton.setTextColor(BaseCardDialog.createColorStateList(color, android.R.color.white, getContext()));
        doneButton.setBackground(new ColorStateDrawable(color, android.R.color.white,
                R.drawable.dialog_button_unpressed, getContext()));

        Drawable containerBackground = doneButtonContainer.getBackground();
        // This mutates the container's existing drawable, so the inflated layout has to give the
        // container a background.
        containerBackground.setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_ATOP);
        doneButtonContainer.setBackground(containerBackground);
    }

    @Override
    public void setClickable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(CommentResponseListener listener) {
        this.listener = listener;
    }

    public interface CommentResponseListener {
        void onDone();
        void onFocusChanged(boolean hasFocus);
    }
}
