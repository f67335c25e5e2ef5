/*
 * Square round-avatar view used as the progress bar's thumb; it shows a default image and, when
 * the application session has a user, loads that user's picture from a URL built from the user id.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Menu.CircleNetworkImageView;
import com.rensato.prostate.model.Session;
import com.rensato.prostate.model.User;

public class ProgressBarThumb extends LinearLayout {
    private CircleNetworkImageView profileImage;

    public ProgressBarThumb(Context context) {
        super(context);
        setupViews();
    }

    public ProgressBarThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.progress_bar_thumb_layout, this, true);

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        profileImage = (CircleNetworkImageView) findViewById(R.id.profileImage);
        loadProfile();
    }

    private void loadProfile() {
        MainApplication application = (MainApplication) getContext().getApplicationContext();
        Session session = application.getSession();

        profileImage.setDefaultImageResId(R.drawable.progress_bar_profile);

        // Without a session or a user only the default image is shown.
        if(session != null && session.getUser() != null) {
            User user = session.getUser();
            // userImageUrl is a format string whose placeholder receives the user id.
            String url = String.format(application.apiUrls.userImageUrl, user.getId());
            profileImage.setImageUrl(url, application.getImageLoader());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Always measures square: with no constraint on either side it uses default_size, with
        // both constrained it takes the smaller size, and with one unconstrained it takes the
        // larger, so a width of 40 with an unspecified height of 0 gives 40 by 40.
        if(widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.default_size);
            setMeasuredDimension(size, size);
        } else if(widthMode != MeasureSpec.UNSPECIFIED && heightMode != MeasureSpec.UNSPECIFIED) {
            int definedHeight = Math.min(w, h);
            setMeasuredDimension(definedHeight, definedHeight);
        } else {
            int definedHeight = Math.max(w, h);
            setMeasuredDimension(definedHeight, definedHeight);
        }
    }
}
