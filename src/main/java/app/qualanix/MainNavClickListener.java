/*
 * Routes a click on one of the main activity's navigation controls by a fixed index. Index 0
 * starts the account screen and any index other than 0 or 1 starts the traffic screen, both
 * through startActivity. Index 1 instead goes through the activity's bookmark launcher, so the
 * activity receives a result once the bookmark screen finishes. Each instance keeps only the
 * activity and its index.
 */
package app.qualanix;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity;
import com.valratix.mobi.presentation.ui.bookmark.QualanixBookmarkActivity;
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity;
import com.valratix.mobi.presentation.ui.traffic.QualanixTrafficActivity;

import model.FavoritesTab;

public final class MainNavClickListener implements View.OnClickListener {
    public final int index;
    public final QualanixMainActivity activity;

    public MainNavClickListener(QualanixMainActivity qualanixMainActivity, int index) {
        this.index = index;
        this.activity = qualanixMainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                QualanixMainActivity qualanixMainActivity = this.activity;
                qualanixMainActivity.startActivity(new Intent(qualanixMainActivity, QualanixAccountActivity.class));
                return;
            case 1:
                // The tab is always TRANSPORTS; enum values are Serializable, which is what lets
                // putExtra carry it.
                FavoritesTab tab = FavoritesTab.TRANSPORTS;
                QualanixMainActivity qualanixMainActivity2 = this.activity;
                // getBookmarkLauncher has to return a launcher that the activity has already
                // registered, because launch is called on it right away.
                ActivityResultLauncher<Intent> launcher = qualanixMainActivity2.getBookmarkLauncher();
                Intent intent = new Intent(qualanixMainActivity2, QualanixBookmarkActivity.class);
                intent.putExtra("qualanix:key:openFavoritesViaHost_tab", tab);
                launcher.launch(intent);
                return;
            // Covers index 2 and any other value, negative ones included.
            default:
                QualanixMainActivity qualanixMainActivity3 = this.activity;
                qualanixMainActivity3.startActivity(new Intent(qualanixMainActivity3, QualanixTrafficActivity.class));
                return;
        }
    }
}
