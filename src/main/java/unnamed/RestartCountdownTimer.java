package unnamed;

import android.content.res.Resources;
import android.widget.TextView;

import dk.braravel.play.R;
import dk.braravel.play.fragment.RestartMessageFragment;

/**
 * Countdown timer
 */
public final class RestartCountdownTimer extends android.os.CountDownTimer
{
    /**
     * Tick interval in milliseconds
     */
    public final long interval;
    public final RestartMessageFragment fragment;

    /**
     * @param countDownInterval interval that the timer updates
     * @param fragment          fragment showing the countdown
     * @param millisInFuture    how many total milliseconds it should take
     *                          before timer finishes
     */
    public RestartCountdownTimer(final long countDownInterval, final RestartMessageFragment fragment, final long millisInFuture)
    {
        super(millisInFuture, countDownInterval);
        this.interval = countDownInterval;
        this.fragment = fragment;
    }

    /**
     * Action performed when the countdown finishes
     */
    @Override
    public final void onFinish()
    {
        // Needs the fragment to still be attached, since it asks for its activity context.
        AppRestarter.instance.restart(this.fragment.requireActivityContext());
    }

    /**
     * Execute on interval
     *
     * @param remainingMillis remaining time in milliseconds
     */
    @Override
    public final void onTick(final long remainingMillis)
    {
        // Counts whole intervals left, truncated: 4500 ms at a 1000 ms interval gives 4. This
        // equals seconds only when the interval is 1000 ms.
        final long seconds = remainingMillis / interval;
        final TextView textView = this.fragment.bindingDelegate.getValue(this.fragment, RestartMessageFragment.properties[0]).textMessage;
        final Resources res = this.fragment.requireResources();
        // The same count picks the plural form and fills the format argument.
        final int secondsRounded = (int)seconds;
        // plural string resource for the countdown message
        textView.setText(res.getQuantityString(R.plurals.restart_countdown, secondsRounded, Integer.valueOf(secondsRounded)));
    }
}
