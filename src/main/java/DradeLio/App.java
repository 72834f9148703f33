package DradeLio;

import DradeLio.loader.QuickClassLoader;

public class App {
	public static void main(String[] args) {
    // Asks the runtime to run pending finalizers when the JVM exits, before the main window starts
    // the class loader.
    java.lang.System.runFinalizersOnExit(true);

    // start loading linadmin classes
    QuickClassLoader.startLoading();

    // main window
    new MainWindow(false, "localhost");

    // garbage collection
    java.lang.System.gc();
  }
}
