package b.f.b;

/**
 * Stand-in for a notification builder's big-text style (shrunk name).
 */
public class j_2 {
    public CharSequence text;

    public void d(CharSequence text) {
        this.text = text;
    }
}
