package go;

/**
 * Stand-in for the VPN core's Go bridge: keeps the context it is given.
 */
public class Seq {
    public static Object context;

    public static void setContext(Object context) {
        Seq.context = context;
    }
}
