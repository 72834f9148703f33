/*
 * Lets a frame show and clear status text; the key names the component property that holds the
 * text.
 */
package DradeLio.swing;

public interface StatusBar {

    public static final String STATUS_BAR_MESSAGE_KEY = "StatusBarMessage";

    public void setStatusBarMessage(java.lang.String message);

    public void clearStatusBarMessage();

}
