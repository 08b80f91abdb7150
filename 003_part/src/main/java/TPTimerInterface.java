/**
 * Told by a TPTimer when its time has run out.
 */
public interface TPTimerInterface {
    void timerEvent(TPTimer timer);
}
