// Stand-in for the support library's LinearLayoutManager (not served here as a jar): the stand-in
// RecyclerView always lays its rows out vertically.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }
}
