/*
 * A Kotlin Function0 bound to a NavController, with two results chosen by mode. Mode 0 recomputes
 * whether the controller's OnBackPressedCallback is enabled and returns Unit. Any other mode
 * builds and returns a new NavInflater from the controller's fields a and b.t.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavController;
import androidx.navigation.NavInflater;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavControllerAction implements Function0 {
    public final NavController controller;
    public final int mode;

    private Object invokeMode() {

        int being_dilaritated = this.mode;
        NavController navController = this.controller;
        switch (being_dilaritated) {
            case 0: {
                OnBackPressedCallback onBackPressedCallback = navController.f;

                // Enable back handling only when there is more than one entry to pop
                boolean z;
                // Example: with g true and b() returning 2, the callback is enabled. With b()
                // returning 1, or with g false, it is disabled.
                if (!navController.g || navController.b() <= 1) {
                    z = false;
                } else {
                    z = true;
                }
                onBackPressedCallback.e(z);
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            default: {
                // Each call in this mode creates a fresh NavInflater; nothing is cached here.
                NavInflater navInflater = new NavInflater(navController.a, navController.b.t);

                return navInflater;
            }
        }
    }

    public NavControllerAction(NavController navController, int being_dilaritated) {
        this.mode = being_dilaritated;
        this.controller = navController;
    }

    public final Object invoke() {
        return invokeMode();
    }
}
