/*
 * Holds the views of one tool button and applies a ToolItem's look to them. bind copies every
 * property from the item and then resets elevation and scale, so a recycled holder loses the
 * reduced, greyed styling the adapter adds to the trailing buttons. setRemoveVisible reads the
 * bound item, so it must be called after bind. The static helpers measure sizes before any holder
 * exists and are used by the adapter to compute a shared button height.
 */
package com.rensato.prostate.Ui.Cards.Tools;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Menu.IconFont;

public class ToolViewHolder extends RecyclerView.ViewHolder
{
    private View rootView;
    private ImageView background;
    private ImageView stroke;
    private ImageView icon;
    private TextView nameText;
    private TextView iconFont;
    private ImageView removeIcon;
    private View iconContainer;

    private ToolItem item;
    private int backgroundColor;
    private int nameColor;

    public ToolViewHolder(View view)
    {
        super (view);

        rootView = view;
        background = view.findViewById (R.id.toolBackground);
        stroke = view.findViewById (R.id.stroke);
        icon = view.findViewById (R.id.icon);
        nameText = view.findViewById (R.id.toolName);
        iconFont = view.findViewById (R.id.imageFont);
        removeIcon = view.findViewById (R.id.removeToolIcon);
        iconContainer = view.findViewById (R.id.iconContainer);
    }

    public Context getContext()
    {
        return rootView.getContext();
    }

    /**
     * Icon size plus its margin, summed as floats and then truncated to whole pixels.
     */
    public static int getDefaultIconSize(Context context)
    {
        return (int) (context.getResources().getDimension(R.dimen.tools_view_button_icon_size) +
                context.getResources().getDimension(R.dimen.tools_view_button_icon_margin));
    }

    /**
     * Measures with a throwaway TextView that is never attached, so the result depends only on the
     * given text, size, typeface and horizontal padding.
     */
    public static int measureTextHeight (Context context, CharSequence text, int textSize, int deviceWidth, Typeface typeface, int padding)
    {
        TextView textView = new TextView(context);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTypeface(typeface);
        textView.setText(text, TextView.BufferType.SPANNABLE);
        textView.setTextSize (TypedValue.COMPLEX_UNIT_PX, textSize);

        // AT_MOST lets the text wrap within deviceWidth, while UNSPECIFIED height lets it grow to
        // as many lines as wrapping needs; the measured height therefore rises with longer labels.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }

    public void setContainerScale(float scale)
    {
        // Only the X scale is checked, which suffices because both axes are always set together
        // here.
        if(iconContainer.getScaleX() != scale)
        {
            iconContainer.setScaleX(scale);
            iconContainer.setScaleY(scale);
        }
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        rootView.setOnClickListener (listener);
    }

    public void setLabel(String label)
    {
        nameText.setText(label);
    }

    public void setRemoveVisible(boolean visible)
    {
        // Action buttons never show the remove badge, even in edit mode.
        removeIcon.setVisibility(visible && !item.isAction() ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundColor(int color)
    {
        backgroundColor = color;
        background.setColorFilter(color);
    }

    public void setElevation(int level)
    {
        // View elevation exists only from API 21 onward; on older devices the call is skipped and
        // buttons stay flat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            iconContainer.setElevation(level);
        }
    }

    public void setIconResource(int resource)
    {
        // Zero is treated as "no drawable": the image view is hidden rather than cleared.
        if(resource != 0)
        {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(resource);
        }
        else
        {
            icon.setVisibility(View.GONE);
        }
    }

    public void setIconColor(int color)
    {
        iconFont.setTextColor(color);
        icon.setColorFilter(color);
    }

    public void setNameColor(int color)
    {
        nameColor = color;
        nameText.setTextColor(color);
    }

    public void setStrokeColor(int color)
    {
        stroke.setColorFilter(color);
    }

    public void setIconFont (IconFont icon)
    {
        if(icon != null)
        {
            // With no font path, the previous typeface is kept, so a recycled holder may draw the
            // glyph in the font from an earlier item; a typeface is loaded from assets on every
            // such call.
            if(icon.fontPath != null)
            {
                Typeface typeFace = Typeface.createFromAsset(rootView.getContext().getAssets(), icon.fontPath);
                iconFont.setTypeface(typeFace);
            }

            iconFont.setText(icon.glyph);
        }
        else
        {
            // Clears the glyph so a recycled holder does not show the previous item's icon.
            iconFont.setText("");
        }
    }

    public void bind(ToolItem item)
    {
        this.item = item;

        setStrokeColor(item.getStrokeColor());
        setIconColor(item.getIconColor());
        setLabel(item.getLabel());
        setNameColor(item.getNameTextColor());
        setIconFont(item.getIcon());
        setIconResource(item.getIconResId());
        setBackgroundColor(item.getBackgroundColor());
        // Reset on every bind because the adapter drops elevation to 0 for the greyed add button
        // in edit mode.
        setElevation(8);

        // Undoes the 0.7 scale the adapter applies to the trailing buttons, so ordinary items
        // reused from those holders appear full size.
        setContainerScale(1f);
    }
}
