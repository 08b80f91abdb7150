/*
 * Prebuilds a row of colour swatches above a pointer triangle as one transparent image, placed
 * near the bottom of the canvas drawing area, and tracks the chosen colour. Opening it through
 * setState starts a timer. Each move picks the next colour, stores it in TP.pix and restarts the
 * timer. When the timer fires, timerEvent hides the menu and repaints.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TPColourMenu implements TPTimerInterface {
    Image image;

    boolean state = false;

    int width;
    int height;
    int swatchSize;

    // image location
    int x;
    int y;
    // at which point does the colour indicator begin?
    int fgY;
    int padding;

    int selectedColour;

    TPTimer timer;


    public TPColourMenu() {
        timer = new TPTimer(this, 2000);
        setup();
    }


    void setup()
    {
        // let's populate the image
        padding = TP.canvas.width/48;
        x = padding*2;
        swatchSize = TP.canvas.width/20;

        int swatchAreaHeight = padding + swatchSize + padding;
        int swatchAreaWidth = (swatchSize + padding)*TPUtil.COLOURS.length;

        int triWidth = 15;
        int triHeight = triWidth/2 + 1;
        int triX = 5;
        int triY = swatchAreaHeight;

        width = swatchAreaWidth + padding;
        height = swatchAreaHeight + triHeight;

        y = TP.canvas.height - height - 5;
        fgY = y + padding;


        // create image
        Image tempImage = Image.createImage(width, height);
        Graphics g = tempImage.getGraphics();

        // populate image
        g.setColor(0xFFFF00);
        g.fillRect(0, 0, width, height);
        g.setColor(0x333333);
        g.fillRect(0, 0, width, swatchAreaHeight);

        // draw the drop-down triangle
        for (int i = 0; i < triHeight; i++)
        {
            // Each row is two pixels narrower than the one above, from 5..20 down to 12..13. It is
            // drawn in the bar colour on the yellow fill.
            g.drawLine(triX + i, i + triY, triX + triWidth - i, i + triY);
        }
        
        // draw each of the swatches
        for (int i = 0; i < TPUtil.COLOURS.length; i++)
        {
            int startX =  padding + i*(swatchSize + padding);
            g.setColor(TPUtil.COLOURS[i]);
            g.fillRect(startX, padding, swatchSize, swatchSize);
        }


        // add transparency
        int[] source = new int[tempImage.getWidth()*tempImage.getHeight()];
        tempImage.getRGB(source, 0, tempImage.getWidth(), 0, 0, tempImage.getWidth(), tempImage.getHeight());

        for(int i=0; i<source.length; i++)
        {
            // Only fully opaque yellow pixels become 0, which is fully transparent once
            // createRGBImage processes alpha. A swatch of pure yellow would vanish in the same
            // way.
            if (source[i] == -256) // -256 is the colour for Yellow (0xff 0xff 0x00 RGB)
                source[i] = 0;
        }

        image = Image.createRGBImage(source,tempImage.getWidth(), tempImage.getHeight(),true);
    }


    void move()
    {
        // if not at the end of the list
        if (selectedColour < TPUtil.COLOURS.length - 1)
        {
            selectedColour++;
        }
        else
        {
            // After the last colour, the selection wraps to index 0.
            selectedColour = 0;
        }
        TP.pix.setColourIndex(selectedColour);
        TP.canvas.repaint();
        timer.restartTimer();
    }

    boolean getState()
    {
        return state;
    }

    void setState(boolean state)
    {
        if(state)
        {
            // Opening starts from the colour TP.pix already uses, so the first move goes to the
            // one after it.
            selectedColour = TP.pix.currentColourIndex;
            timer.restartTimer();
        }
        else
        {
            timer.stopTimer();
        }
        this.state = state;
    }

    int getFgX()
    {
        // This uses TP.pix's index, which move keeps equal to selectedColour. With index 2,
        // padding 3 and swatch 8, the frame sits at x + 25.
        return x + padding + TP.pix.currentColourIndex*(swatchSize + padding);
    }

    int getFgY()
    {
        return fgY;
    }

    public void timerEvent(TPTimer timer)
    {
        state = false;
        timer.stopTimer();
        TP.canvas.repaint();
    }
}
