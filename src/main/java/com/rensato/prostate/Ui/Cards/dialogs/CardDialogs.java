/*
 * Static helpers that fill an inflated dialog view with a RecyclerView list of storyline items and
 * wire its close button. showListWithHeader sets the optional header text and then hands off to
 * showList. showList builds a StorylineCardAdapter around the list and the listener, and routes
 * close taps to that same listener's onClose.
 */
package com.rensato.prostate.Ui.Cards.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Storylines.TypedStorylineItem;

import java.util.List;

public class CardDialogs {

    /**
     * One listener object receives both the adapter's row callbacks and the close tap. The content
     * view must contain dialog_recyclerview and dialog_close_button, because findViewById returns
     * null for a missing id and the calls on it would then throw.
     */
    public static <T extends TypedStorylineItem, S extends CardDialogListener> void showList(boolean isListActionable, Context context, View content, S adapter, List<T> list) {
        RecyclerView recycler = (RecyclerView) content.findViewById(R.id.dialog_recyclerview);

        StorylineCardAdapter<T, S> cardAdapter = new StorylineCardAdapter<>(isListActionable, context, list, adapter);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(cardAdapter);


        View closeButton = content.findViewById(R.id.dialog_close_button);
        closeButton.setOnClickListener(new DialogCloseClickListener(adapter));
    }




    public static <T extends TypedStorylineItem, S extends CardDialogListener> void showListWithHeader(boolean isListActionable, String title, Context context, View content, S adapter, List<T> list) {

        TextView headerTitle = (TextView) content.findViewById(R.id.header);

        // The header is optional, so a layout without an R.id.header view just skips the title and
        // still gets the list.
        if (null != headerTitle) {
            headerTitle.setText(title);
        }

        showList(isListActionable, context, content, adapter, list);
    }
}
