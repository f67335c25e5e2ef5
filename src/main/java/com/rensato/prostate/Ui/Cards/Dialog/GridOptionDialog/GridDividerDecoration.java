package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

import androidx.core.content.ContextCompat;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;

/**
 * Item decoration that draws light gray, 3-pixel lines between the rows and columns of a grid
 * RecyclerView. The lines go onto the canvas before the items are drawn.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private int columnCount;

    public GridDividerDecoration(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        final float width = canvas.getWidth();
        final float height = canvas.getHeight();
        // The margin is a thirtieth of the canvas width. On a 600-pixel canvas, horizontal lines
        // stop 20 pixels from each side, and vertical lines are inset by the same 20 pixels top
        // and bottom.
        final float margin = (float) width / 30;
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.lighter_gray));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        // The row count comes from the currently attached children. For example, 5 children in 2
        // columns give ceil(2.5) = 3 rows, so lines are drawn at height/3 and 2·height/3.
        final int rowCount =  (int) Math.ceil((double) parent.getChildCount() / columnCount);

        /* Draw the horizontal lines */
        for (int i = 1; i < rowCount; i ++) {
            // Lines divide the full canvas height into equal rows rather than following the actual
            // item edges.
            float yStart =  height / rowCount * i;
            canvas.drawLine(margin, yStart, width - margin, yStart, paint);
        }
        /* Draw the vertical lines */
        for (int i = 1; i < columnCount; i ++) {
            canvas.drawLine( (width / columnCount) * i, margin, (width / columnCount) * i, height - margin, paint);
        }
    }
}
