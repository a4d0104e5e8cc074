/*
 * On activity creation, reads p0_2.s, then passes the activity to m0_2.b.
 */
package androidx.lifecycle

import android.app.Activity
import android.os.Bundle

class r_2 : h_2() {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        p0_2.s
        m0_2.b(activity)
    }

}
