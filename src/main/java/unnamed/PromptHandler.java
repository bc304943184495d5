/*
 * Shows page alerts and OK/Cancel prompts as native dialogs. Each method answers the page through
 * a GeckoResult that stays pending until the user acts.
 */
package unnamed;

import android.app.AlertDialog;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;

import com.velnonix.relaybrowser.MainActivity;

public class PromptHandler implements GeckoSession.PromptDelegate {
    public final MainActivity mainActivity;

    public PromptHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public GeckoResult<PromptResponse> onAlertPrompt(GeckoSession session, AlertPrompt prompt) {
        GeckoResult<PromptResponse> result = new GeckoResult<>();
        new AlertDialog.Builder(mainActivity).setMessage(prompt.message).setPositiveButton("OK", null)
                .setOnDismissListener(dialog -> result.complete(prompt.dismiss())).show();
        return result;
    }

    @Override
    public GeckoResult<PromptResponse> onButtonPrompt(GeckoSession session, ButtonPrompt prompt) {
        GeckoResult<PromptResponse> result = new GeckoResult<>();
        new AlertDialog.Builder(mainActivity).setMessage(prompt.message)
                .setPositiveButton("OK", (dialog, which) -> result.complete(prompt.confirm(ButtonPrompt.Type.POSITIVE)))
                .setNegativeButton("Cancel", (dialog, which) -> result.complete(prompt.confirm(ButtonPrompt.Type.NEGATIVE)))
                .setCancelable(false).show();
        return result;
    }
}
