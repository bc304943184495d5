/*
 * Grants each content permission request from a page straight away, without asking the user.
 */
package unnamed;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;

public class PermissionHandler implements GeckoSession.PermissionDelegate {
    @Override
    public GeckoResult<Integer> onContentPermissionRequest(GeckoSession session, ContentPermission perm) {
        return GeckoResult.fromValue(ContentPermission.VALUE_ALLOW);
    }
}
