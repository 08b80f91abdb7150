import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows a message: while a job runs (setMessage), or as its result for two seconds
 * (setTempMessage), after which TP.returnToPreviousScreen leaves it.
 */
public class TPWaitCanvas extends Canvas implements TPTimerInterface {
    String message = "";
    private TPTimer timer = new TPTimer(this, 2000);

    void setMessage(String message) {
        timer.stopTimer();
        show(message);
    }

    void setTempMessage(String message) {
        show(message);
        timer.restartTimer();
    }

    /**
     * Stops the message, so that its timer leaves no more.
     */
    void stopCanvas() {
        timer.stopTimer();
    }

    public void timerEvent(TPTimer timer) {
        timer.stopTimer();
        TP.returnToPreviousScreen();
    }

    private void show(String message) {
        this.message = message;
        TP.setDisplay(this);
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xFFFFFF);
        g.setFont(TPUtil.FONT_MEDIUM);
        // The words are wrapped into lines that fit the screen.
        int lineHeight = TPUtil.FONT_MEDIUM.getHeight();
        int y = getHeight() / 3;
        String line = "";
        String rest = message + " ";
        while (rest.length() > 0) {
            String word = rest.substring(0, rest.indexOf(' ') + 1);
            rest = rest.substring(word.length());
            if (line.length() > 0 && TPUtil.FONT_MEDIUM.stringWidth(line + word) > getWidth() - 16) {
                g.drawString(line, getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
                y += lineHeight;
                line = "";
            }
            line += word;
        }
        g.drawString(line, getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
    }
}
