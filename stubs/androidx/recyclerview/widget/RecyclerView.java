// Stand-in for the support library's RecyclerView (not served here as a jar): a vertical, scrollable
// list that makes and binds one row per adapter item and applies the item decorations.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    private final LinearLayout rows;
    private final List<m> decorations = new ArrayList<>();
    private final z state = new z();
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setWillNotDraw(false);
    }

    /** Adds an item decoration. */
    public void a(m decoration) {
        decorations.add(decoration);
        bindRows();
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.a_5.list = null;
        }
        this.adapter = adapter;
        adapter.a_5.list = this;
        bindRows();
    }

    /** The adapter position of a row, or -1 when the view is not a row of this list. */
    public int e(View view) {
        return rows.indexOfChild(view);
    }

    /** Makes and binds one row per item, then gives each row its decoration offsets. */
    private void bindRows() {
        rows.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.a(); position++) {
            rows.addView(adapter.createAndBind(rows, position));
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            Rect offsets = new Rect();
            for (m decoration : decorations) {
                Rect rect = new Rect();
                decoration.a(rect, row, this, state);
                offsets.left += rect.left;
                offsets.top += rect.top;
                offsets.right += rect.right;
                offsets.bottom += rect.bottom;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
            row.setLayoutParams(params);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (m decoration : decorations) {
            decoration.a(canvas, this, state);
        }
    }

    /** The rows, in adapter order; decorations draw over them. */
    public LinearLayout rows() {
        return rows;
    }

    /** Item decoration: offsets around a row and drawing over the list. */
    public abstract static class m {

        public void a(Rect outRect, View view, RecyclerView parent, z state) {
        }

        public void a(Canvas canvas, RecyclerView parent, z state) {
        }
    }

    /** The list's state, handed to the decorations. */
    public static class z {
    }

    /** A made row. */
    public static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Tells the list that the adapter's data changed. */
    public static class Changes {

        RecyclerView list;

        public void a() {
            if (list != null) {
                list.bindRows();
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        public final Changes a_5 = new Changes();

        /** The item count. */
        public abstract int a();

        public abstract VH onCreateViewHolder(ViewGroup parent);

        public abstract void onBindViewHolder(VH holder, int position);

        View createAndBind(ViewGroup parent, int position) {
            VH holder = onCreateViewHolder(parent);
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }
}
