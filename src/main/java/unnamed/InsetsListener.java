/*
 * Pads the view by the system window insets so its content clears the system bars, and returns the
 * insets unchanged.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class InsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        return insets;
    }
}
