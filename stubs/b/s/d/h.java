// Stand-in for the support library's divider item decoration (not served here as a jar): a thin
// line between the rows of the stand-in RecyclerView.
package b.s.d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class h extends RecyclerView.m {

    private static final int THICKNESS = 2;
    private final Paint paint = new Paint();

    public h(Context context, int orientation) {
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.z state) {
        outRect.bottom = THICKNESS;
    }

    @Override
    public void a(Canvas canvas, RecyclerView parent, RecyclerView.z state) {
        LinearLayout rows = parent.rows();
        for (int i = 0; i < rows.getChildCount() - 1; i++) {
            View row = rows.getChildAt(i);
            float top = rows.getTop() + row.getBottom();
            canvas.drawRect(rows.getLeft(), top, rows.getRight(), top + THICKNESS, paint);
        }
    }
}
