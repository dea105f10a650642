// Stand-in for the compat activity base class of the support library (not served here as a jar).
package b.b.k;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class l extends Activity {

    /** Makes the toolbar this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
