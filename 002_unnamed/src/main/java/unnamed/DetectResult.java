/*
 * Mutable holder for a status, a kind and a value passed between handlers.
 */
package unnamed;

public final class DetectResult {
    public int status;
    public int kind;
    public Object value;

    public DetectResult(int status, int kind, Object value) {
        this.status = status;
        this.kind = kind;
        this.value = value;
    }
}
