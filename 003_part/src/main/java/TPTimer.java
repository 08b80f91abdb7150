import java.util.Timer;
import java.util.TimerTask;

/**
 * One-shot timer: the given milliseconds after the last restartTimer, unless stopped before, it
 * calls the listener's timerEvent.
 */
public class TPTimer {
    private final TPTimerInterface listener;
    private final int millis;
    private Timer timer;

    TPTimer(TPTimerInterface listener, int millis) {
        this.listener = listener;
        this.millis = millis;
    }

    synchronized void restartTimer() {
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                listener.timerEvent(TPTimer.this);
            }
        }, millis);
    }

    synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
