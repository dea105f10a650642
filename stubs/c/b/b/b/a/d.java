// Stand-in for the ads SDK's ad request (ad services are not rebuilt here): it only carries the
// extras that the app gives for each mediation adapter.
package c.b.b.b.a;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class d {

    /** Extras for each adapter class. */
    public final Map<Class<?>, Bundle> a;

    d(Map<Class<?>, Bundle> extras) {
        this.a = extras;
    }

    /** Builder of a request. */
    public static final class a_2 {

        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public a_2 a(Class<?> adapterClass, Bundle adapterExtras) {
            extras.put(adapterClass, adapterExtras);
            return this;
        }

        public d a() {
            return new d(new HashMap<>(extras));
        }
    }
}
