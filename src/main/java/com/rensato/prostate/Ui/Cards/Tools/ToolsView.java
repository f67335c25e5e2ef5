/*
 * Horizontal strip of tool buttons built from a list of quests. setContent turns quests into
 * ToolItems, orders and colours them, appends the add and remove buttons, then installs a fresh
 * ToolsAdapter wired to a ToolsAdapterCallback. Taps travel from the adapter through that callback
 * to the ToolsListener as edit-mode changes, selected URLs or deleted remote ids. Edit mode lives
 * in the adapter, so setContent reads it before replacing the adapter and reapplies it afterwards.
 */
package com.rensato.prostate.Ui.Cards.Tools;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Ui.Dialog.ConfirmDialog;
import com.rensato.prostate.Ui.Menu.IconFont;
import com.rensato.prostate.model.StringArrayHolder;

import com.google.gson.Gson;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class ToolsView extends LinearLayout
{
    private RecyclerView recyclerView;

    /**
     * Filled from the tool_color_1 to tool_color_3 resources in initViews; quest buttons cycle
     * through these three.
     */
    private int[] toolColors = new int[3];
    ToolsAdapter adapter;

    private final String[] colors = new String[] { "#4cb9d6", "#ecad56", "#89bf60", "#9778a6", "#eb6f64" };

    private List<ToolItem> toolItems = new ArrayList<>();
    ToolsListener listener;

    public interface ToolsListener
    {
        void onEditModeChanged(boolean be);
        void onToolSelected(String url);
        void onToolsDeleted (ArrayDeque<Long> entityIds);
    }

    private int resolveColor(int colorResource)
    {
        return ContextCompat.getColor(getContext(), colorResource);
    }

    /**
     * Matches on the quest title, not the displayed label, and returns the first match or null;
     * only called before the action buttons, which have no entity, are appended.
     */
    private ToolItem findItemByLabel(String label, List<ToolItem> toolItems)
    {
        for(ToolItem toolItem : toolItems)
        {
            if(toolItem.getEntity().getTitle().equals(label))
            {
                return toolItem;
            }
        }
        return null;
    }

    /**
     * Builds the list in four passes: wrap each quest, move core quests to the front, move the
     * journal quest to the very front, then colour every quest item and append the add and remove
     * buttons last. The adapter relies on those two always being the final items.
     */
    private void populateItems(List<Quest> quests, String[] colors)
    {
        toolItems.clear();

        List<ToolItem> extraItems = new ArrayList<>();

        for(int i = 0; i < quests.size(); ++i)
        {
            ToolItem toolItem = new ToolItem();

            toolItem.setEntity(quests.get(i));
            toolItem.setIcon(IconFont.getIcon(getContext(), quests.get(i).getIcon()));
            toolItem.setLabel(quests.get(i).getTitle());
            toolItem.setIconColor(resolveColor(android.R.color.white));
            toolItem.setStrokeColor(resolveColor(android.R.color.white));
            toolItem.setIconResId(0);
            toolItem.setAction(quests.get(i).isCore());
            toolItem.setUrl(ToolItem.formatUrl(quests.get(i).getCategoryName(), quests.get(i).getRemoteId(), getContext()));

            extraItems.add(toolItem);
        }

        // Each core item is inserted at index 0, so core items end up in reverse order: core A
        // then core B gives B, A, then the rest.
        for(ToolItem item : extraItems)
        {
            if(item.isAction())
            {
                toolItems.add(0, item);
            }
            else
            {
                toolItems.add(item);
            }
        }

        // The journal quest goes first whether or not it is core.
        String journalTitle = getContext().getString(R.string.cards_journal_quest);
        ToolItem item = findItemByLabel(journalTitle, toolItems);

        if(item != null)
        {
            toolItems.remove(item);
            toolItems.add(0, item);
        }

        for(int i = 0; i < toolItems.size(); ++i)
        {
            // Colour by position mod 3: the item at index 4 gets toolColors[1], the same as index
            // 1.
            toolItems.get(i).setBackgroundColor(toolColors[i % toolColors.length]);
            toolItems.get(i).setNameTextColor(toolColors[i % toolColors.length]);
            // Cleared after ordering so core quests behave like any other tool: selectable
            // normally and deletable in edit mode.
            toolItems.get(i).setAction(false);
        }

        // The add button has no entity and opens the store URL from resources when tapped outside
        // edit mode.
        ToolItem addToolsItem = new ToolItem();
        addToolsItem.setIcon(null);
        addToolsItem.setLabel(getContext().getResources().getString(R.string.add_tools));
        addToolsItem.setBackgroundColor(resolveColor(android.R.color.white));
        addToolsItem.setNameTextColor(resolveColor(R.color.darker_gray));
        addToolsItem.setIconColor(resolveColor(R.color.card_blue));
        addToolsItem.setStrokeColor(resolveColor(R.color.card_blue));
        addToolsItem.setIconResId(R.drawable.add_cards);
        addToolsItem.setAction(true);
        addToolsItem.setUrl(getContext().getString(R.string.extra_store));
        toolItems.add(addToolsItem);

        ToolItem removeToolsItem = new ToolItem();
        removeToolsItem.setIcon(null);
        removeToolsItem.setLabel(getContext().getResources().getString(R.string.remove_tools));
        removeToolsItem.setBackgroundColor(resolveColor(android.R.color.white));
        removeToolsItem.setIconResId(R.drawable.remove_tools);
        removeToolsItem.setAction(true);
        // With no quests there is nothing to remove, so the remove button is drawn in light grey
        // instead of red; it still toggles edit mode when tapped.
        if (quests.size() == 0)
        {
            int lightGray = resolveColor(R.color.light_gray);
            removeToolsItem.setNameTextColor(lightGray);
            removeToolsItem.setIconColor(lightGray);
            removeToolsItem.setStrokeColor(lightGray);
        }
        else
        {
            removeToolsItem.setNameTextColor(resolveColor(R.color.darker_gray));
            removeToolsItem.setIconColor(resolveColor(R.color.card_red));
            removeToolsItem.setStrokeColor(resolveColor(R.color.card_red));
        }
        toolItems.add(removeToolsItem);
    }

    private void initViews()
    {
        for(int i = 1; i <= 3; ++i)
        {
            // Looks up tool_color_1, tool_color_2 and tool_color_3 by name in this package's
            // colour resources.
            int resId = getContext().getResources().getIdentifier("tool_color_" + i, "color", getContext().getPackageName());
            toolColors[i - 1] = resolveColor(resId);
        }

        LayoutInflater inflate = LayoutInflater.from (getContext ());
        inflate.inflate (R.layout.tools_view_layout, this, true);

        recyclerView = findViewById(R.id.recyclerView);

        // The recycler view lays buttons out in one horizontal row, left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    public ToolsView (Context context)
    {
        super (context);

        initViews ();
    }

    public ToolsView (Context context, AttributeSet attrs)
    {
        super (context, attrs);

        initViews ();
    }

    /**
     * Rebuilds unless the adapter still holds pending deletes, using the stored theme colors
     * when present.
     */
    public void loadContent(List<Quest> quests)
    {
        // Rebuilding would install an adapter with an empty pending list, so a confirmation dialog
        // still open for the old adapter would commit nothing; skipping keeps that delete intact.
        if(adapter == null || !adapter.hasPendingDeletes())
        {
            // The theme JSON is parsed with Gson into a StringArrayHolder; with no stored value,
            // null is passed and setContent falls back to the built-in colour array.
            SharedPreferences userSetting = getContext().getSharedPreferences(getContext().getString(R.string.theme_shared_pref), Context.MODE_PRIVATE);
            String themeJson = userSetting.getString(getContext().getString(R.string.theme_shared_pref_json), null);

            setContent(quests, themeJson != null ? new Gson().fromJson(themeJson, StringArrayHolder.class) : null);
        }
    }

    public boolean isEditMode()
    {
        if(adapter != null) {
            return adapter.isEditMode();
        }
        return false;
    }

    public List<ToolItem> getToolsItems()
    {
        return toolItems;
    }

    public void setContent(List<Quest> quests, StringArrayHolder colors)
    {
        // Read before the adapter is replaced, because edit mode is held only by the adapter and a
        // new one starts with it off.
        boolean editMode = isEditMode();

        if(quests == null)
        {
            quests = new ArrayList<>();
        }
        if(colors != null)
        {
            populateItems(quests, colors.values);
        }
        else
        {
            populateItems(quests, this.colors);
        }

        // Every call creates a new adapter, so the button height is measured again and any pending
        // deletes of the old adapter are dropped.
        adapter = new ToolsAdapter(toolItems, new ToolsAdapterCallback(this));
        recyclerView.setAdapter(adapter);

        // Reapplies edit mode so a content refresh during editing keeps showing remove badges and
        // the done button.
        if(editMode)
        {
            setEditMode(true);
        }
        adapter.notifyDataSetChanged();
    }

    public void setEditMode(boolean mode)
    {
        if(adapter != null)
        {
            adapter.setEditMode(mode);
        }
    }

    public void setListener(ToolsListener listener)
    {
        this.listener = listener;
    }

    /**
     * Set by the callback when a delete is requested; the latest dialog replaces any earlier one
     * in this field.
     */
    ConfirmDialog dialog;
}
