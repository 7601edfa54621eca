/*
 * Robolectric tests of the Mob and MobInterstitialAd interstitial flow. They drive the main
 * looper's clock through load timeouts and check the progress dialog, the loading and waiting
 * flags, and the close reasons observers receive. The @After hook resets the static show duration
 * so that one test's setting cannot leak into the next.
 */
package ad;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void resetDuration() {
        MobInterstitialAd.setShowDuration(0);
    }

    @Test
    public void failedDefaultFallsBackOnceThenReportsOnce() {
        Mob mob = new Mob(activity, "admob-id", "fb-id");
        // One second of looper time passes after construction before the show request.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Integer> closes = new ArrayList<>();
        mob.showInterstitialAd(false, new Mob.AdObserver() {
            @Override
            public void onAdClosed(int reason) {
                closes.add(reason);
            }
        });
        shadowOf(getMainLooper()).idle();
        // Right after the request nothing has been reported, and the progress dialog is showing.
        assertTrue(closes.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The list must hold exactly one entry with the failed-load reason, so a second report
        // would fail the test. The dialog must also be closed by then.
        assertEquals(List.of(Mob.AdObserver.CLOSE_REASON_FAILED_LOAD), closes);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void waitingShowRetriesOnResumeAndDropsOnDestroy() {
        MobInterstitialAd ad = new MobInterstitialAd(activity, Platform.facebook, "fb-id", true);
        ad.show();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing() && ad.isLoading());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second the dialog is gone and loading has stopped, yet the show request is
        // still pending.
        assertFalse(progress.isShowing() || ad.isLoading());
        assertTrue(ad.isWaitingForShow());

        ad.notifyPaused();
        // A pause followed by a resume restarts the pending show, bringing the dialog and loading
        // back.
        ad.notifyResume();
        assertTrue(progress.isShowing() && ad.isLoading());
        // Destroy drops the pending request, so a later resume, even five seconds on, must not
        // restart it.
        ad.notifyDestroy();
        assertFalse(progress.isShowing() || ad.isWaitingForShow());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        ad.notifyResume();
        assertFalse(progress.isShowing() || ad.isLoading());
    }

    @Test
    public void durationPassesWhenNothingWasShown() {
        // With a 30 s duration and nothing shown before, showOnDuration still passes and starts a
        // load that waits to be shown.
        MobInterstitialAd.setShowDuration(30);
        MobInterstitialAd ad = new MobInterstitialAd(activity, Platform.admob, "admob-id");
        assertTrue(ad.showOnDuration());
        assertTrue(ad.isWaitingForShow() && ad.isLoading());
    }
}
