/*
 * Handles toolbar taps by the button's index. Indexes 0 to 2 load app pages and index 3 reloads
 * the session. Any other index opens a menu for choosing the country host and toggling
 * keep-screen-on. The same object listens to that menu. Picking a host saves it and reopens the
 * search, while the last item saves the flag and applies it to the window.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;

import com.velnonix.relaybrowser.MainActivity;

public class TabClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public final MainActivity mainActivity;
    public final int index;

    public TabClickListener(MainActivity mainActivity, int index) {
        this.mainActivity = mainActivity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            mainActivity.openLoadboardSearch();
        } else if (index == 1) {
            mainActivity.loadPath("/loadboard/post-truck");
        } else if (index == 2) {
            mainActivity.loadPath("/tours");
        } else if (index == 3) {
            mainActivity.session.reload();
        } else {
            // Host item ids are indexes into relayHosts, and the screen item takes id
            // relayHosts.length. onMenuItemClick uses that id to tell them apart.
            PopupMenu popup = new PopupMenu(mainActivity, view);
            for (int i = 0; i < MainActivity.relayHosts.length; i++) {
                popup.getMenu().add(0, i, 0, MainActivity.countryNames[i]).setCheckable(true)
                        .setChecked(MainActivity.relayHosts[i].equals(mainActivity.getSelectedHost()));
            }
            popup.getMenu().add(0, MainActivity.relayHosts.length, 0, "Keep screen on").setCheckable(true)
                    .setChecked(mainActivity.prefs.getBoolean("keepScreen", true));
            popup.setOnMenuItemClickListener(this);
            popup.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() < MainActivity.relayHosts.length) {
            mainActivity.prefs.edit().putString("site", MainActivity.relayHosts[item.getItemId()]).apply();
            mainActivity.openLoadboardSearch();
        } else {
            // The item still shows its old state, so inverting it gives the new one. For example,
            // checked true turns the flag off.
            boolean keepScreen = !item.isChecked();
            mainActivity.prefs.edit().putBoolean("keepScreen", keepScreen).apply();
            mainActivity.getWindow().setFlags(keepScreen ? WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON : 0,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return true;
    }
}
