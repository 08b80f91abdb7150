import java.io.UnsupportedEncodingException;

import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.SizeExceededException;

/**
 * class that wraps an MMS Message
 * 
 */
public class TPMMSMessage {

    //class variables for Message Parts
    private String destination = null;
    private MessagePart message = null;
    private String subject = null;

    TPMMSMessage() {
    }

    /**
     * set the PDU subject
     */
    void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * get the PDU subject
     */
    String getSubject() {
        return this.subject;
    }

    /**
     * set the PDU destination number
     */
    void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * get the PDU destination number
     */
    String getDestination() {
        return this.destination;
    }

    /**
     * set the message part of the PDU
     */
    void setMessage(String text) throws UnsupportedEncodingException, SizeExceededException {
        // The text is stored as UTF-8 bytes and must not be null. MessagePart throws
        // SizeExceededException when the content is larger than the implementation allows.
        String encoding = "UTF-8";
        //create a byte array for the message
        byte[] contents = text.getBytes(encoding);
        //add byte array to the MessagePart
        message = new MessagePart(contents, 0, contents.length, "text/plain", "id1", "contentLocation", encoding);

    }

    //test method used for checking if a message part has been added
    boolean isMessageSet() {

        // Stays false when no text was set, which sendMMS does for an empty body.
        if (message == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * get the message part of the PDU
     */
    MessagePart getMessage() {
        return message;
    }

    /**
     * get the image from the 12-Pixels Engine as a Message Part
     */
    MessagePart getImage() throws SizeExceededException {
        byte[] bytes = TP.pix.getGIF(TP.pix.pix);
        // The content id differs from the text part's "id1", so both parts can share one message.
        // GIF bytes need no text encoding, hence null.
        MessagePart messagePart = new MessagePart(bytes, 0, bytes.length, "image/gif",
                "id2", "12Pixels.gif",
                null);
        return messagePart;

    }
}
