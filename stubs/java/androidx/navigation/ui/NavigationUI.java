/*
 * Stand-in for androidx.navigation.ui.NavigationUI of the navigation-ui library, which is not
 * served here. Only setupWithNavController(NavigationBarView, NavController) is written: a tap on
 * an item navigates to the destination of the same id, and each destination change selects the
 * item of that destination (or of its parent graph).
 */
package androidx.navigation.ui;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;

import com.google.android.material.navigation.NavigationBarView;

import java.lang.ref.WeakReference;

public final class NavigationUI {
    private NavigationUI() {
    }

    public static void setupWithNavController(@NonNull NavigationBarView navigationBarView,
            @NonNull NavController navController) {
        navigationBarView.setOnItemSelectedListener(item -> onNavDestinationSelected(item, navController));
        WeakReference<NavigationBarView> weakReference = new WeakReference<>(navigationBarView);
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller,
                    @NonNull NavDestination destination, android.os.Bundle arguments) {
                NavigationBarView view = weakReference.get();
                if (view == null) {
                    controller.removeOnDestinationChangedListener(this);
                    return;
                }
                Menu menu = view.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    if (matchDestination(destination, item.getItemId())) {
                        item.setChecked(true);
                    }
                }
            }
        });
    }

    /** Navigates to the item's destination, keeping one copy of each tab on the back stack. */
    public static boolean onNavDestinationSelected(@NonNull MenuItem item, @NonNull NavController navController) {
        NavOptions.Builder builder = new NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true);
        NavGraph graph = navController.getGraph();
        builder.setPopUpTo(graph.getStartDestinationId(), false, true);
        try {
            navController.navigate(item.getItemId(), null, builder.build());
            NavDestination current = navController.getCurrentDestination();
            return current != null && matchDestination(current, item.getItemId());
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static boolean matchDestination(@NonNull NavDestination destination, int destId) {
        for (NavDestination d = destination; d != null; d = d.getParent()) {
            if (d.getId() == destId) {
                return true;
            }
        }
        return false;
    }
}
