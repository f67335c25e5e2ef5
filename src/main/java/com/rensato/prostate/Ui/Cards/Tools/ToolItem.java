/*
 * Plain holder for everything one tool button needs to draw and act: colours, label, icon glyph or
 * drawable, the backing Quest, the action flag and the target URL. ToolsView fills these in, and
 * ToolViewHolder.bind copies them onto the views.
 */
package com.rensato.prostate.Ui.Cards.Tools;

import android.content.Context;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Ui.Menu.IconFont;

public class ToolItem
{
    private Quest entity;
    /**
     * A null icon makes the view holder show an empty glyph.
     */
    private IconFont icon;
    /**
     * Zero means no drawable; the view holder then hides the image view.
     */
    private int iconResId;
    private int backgroundColor;
    private int iconColor;
    private String label;
    private int nameTextColor;
    private int strokeColor;
    /**
     * True marks the trailing add and remove buttons; ToolsView clears it on every quest item
     * after using it to order them, so those items become deletable in edit mode.
     */
    private boolean isAction;
    private String url;

    /**
     * Fills the tool_url_format string resource with the category name and remote id, in that
     * order, as String.format arguments.
     */
    public static String formatUrl(String categoryName, long remoteId, Context context)
    {
        return String.format(context.getResources().getString(R.string.tool_url_format), categoryName, remoteId);
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public void setEntity(Quest entity)
    {
        this.entity = entity;
    }

    public Quest getEntity()
    {
        return entity;
    }

    /**
     * Requires an entity to have been set; the add and remove buttons built by ToolsView have
     * none, so this is only valid for quest items.
     */
    public long getEntityId()
    {
        return entity.getRemoteId();
    }

    public void setIcon (IconFont icon)
    {
        this.icon = icon;
    }

    public IconFont getIcon ()
    {
        return icon;
    }

    public void setIconResId(int resId)
    {
        this.iconResId = resId;
    }

    public int getIconResId()
    {
        return iconResId;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }

    public void setAction(boolean action)
    {
        isAction = action;
    }

    public boolean isAction()
    {
        return isAction;
    }

    public int getIconColor()
    {
        return iconColor;
    }

    public void setIconColor(int iconColor)
    {
        this.iconColor = iconColor;
    }

    public void setNameTextColor(int nameTextColor)
    {
        this.nameTextColor = nameTextColor;
    }

    public int getNameTextColor()
    {
        return nameTextColor;
    }

    public void setStrokeColor(int strokeColor)
    {
        this.strokeColor = strokeColor;
    }

    public int getStrokeColor()
    {
        return strokeColor;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getUrl()
    {
        return url;
    }
}
