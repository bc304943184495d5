/*
 * Hides the clicked banner view entirely, freeing its layout space.
 */
package unnamed;

import android.view.View;

public class BannerDismissListener implements View.OnClickListener {
    @Override
    public void onClick(View banner) {
        banner.setVisibility(View.GONE);
    }
}
