/*
 * Shows the skip reasons from the medication_skip_options string array as a grid of styled
 * buttons, and turns a tap on one into a recorded skip note. onCreateView inflates the layout and
 * gives its grid a SkipOptionsAdapter. Each button the adapter builds carries a
 * SkipOptionClickListener that calls back into onOptionSelected. That method hands the host
 * HSMedicationDialogActivity the button text as notes, records a pending sync, and then dispatches
 * the skip follow-up action, in that order.
 */
package com.rensato.prostate.Ui.Dialog.Medication;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.rensato.prostate.R;

import java.util.ArrayList;
import java.util.Arrays;

public class HSMedicationSkipFragment extends Fragment {
    public static final String TAG = "HSMedicationSkipFragment";

    class SkipOptionsAdapter extends BaseAdapter {
        // Lets the click listener reach the owning fragment.
        final HSMedicationSkipFragment fragment = HSMedicationSkipFragment.this;
        private Context context;
        /**
         * Read once when the adapter is built, which happens in onCreateView while the fragment is
         * attached; each grid position indexes straight into this list.
         */
        ArrayList<String> options = new ArrayList<String>( Arrays.asList( getResources().getStringArray( R.array.medication_skip_options )));

        public SkipOptionsAdapter( Context context ) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem( int position ) {
            return null;
        }

        @Override
        public long getItemId( int position ) {
            return 0;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            Button b;

            // A button is created and styled only when the grid offers no recycled view. A
            // recycled button keeps its size, style and listener, and only its text is replaced
            // below.
            if( convertView == null ) {
                b = new Button( context );

                b.setOnClickListener( new SkipOptionClickListener( this ));

                b.setLayoutParams( new GridView.LayoutParams(
                        (int)getResources().getDimension( R.dimen.rectangle_button_width ),
                        (int)getResources().getDimension( R.dimen.rectangle_button_height )));
                // setBackground exists from API 16 (Jelly Bean) onward; older devices fall back to
                // setBackgroundDrawable.
                if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                    b.setBackground( getResources().getDrawable( R.drawable.raised_rectangle_theme_colored ));
                } else {
                    b.setBackgroundDrawable( getResources().getDrawable( R.drawable.raised_rectangle_theme_colored ));
                }
                b.setTextSize( TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.text_large ));
                b.setTextColor( getResources().getColor( R.color.text_light ));
                b.setPadding( 0, 0, 0, (int)getResources().getDimension( R.dimen.button_border_medium ));
            } else {
                b = (Button)convertView;
            }

            b.setText( options.get( position ));

            return b;
        }
    }

    final void onOptionSelected( Button b ) {
        // Record note and sync.

        HSMedicationDialogActivity activity = (HSMedicationDialogActivity)getActivity();

        // The tapped button's label is the chosen reason. It is stored as notes before the sync is
        // recorded, and the follow-up action runs last.
        activity.setNotes( String.valueOf( b.getText() ));
        activity.recordPendingSync();

        activity.handleAction( HSMedicationDialogActivity.MedicationAction.MEDICATION_SKIP_FOLLOWUP );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_medication_dialog_skip, container, false );

        GridView gridView = (GridView)view.findViewById( R.id.medication_skip_grid_view );
        gridView.setAdapter( new SkipOptionsAdapter( getActivity() ));

        return view;
    }
}
