// Stand-in for the Oneway SDK (mobi.oneway.sdk): only the members this project calls.
package mobi.oneway.sdk;

import android.app.Activity;

public class OnewaySdk {

    public static void configure(Activity activity, String publishId) {
    }
}
