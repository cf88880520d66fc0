package backend;

/**
 * Part of the backend stand-in (stands in for the app's API server): a refused request, answered
 * as {@code {"code":<code>,"success":false,"codemsg":<message>}}, the message being what the app shows.
 */
public class Fail extends RuntimeException {

    public final int code;

    public Fail(int code, String message) {
        super(message);
        this.code = code;
    }
}
