package DradeLio;

import DradeLio.loader.QuickClassLoader;

public class App {
	public static void main(String[] args) {
    // start loading linadmin classes
    QuickClassLoader.startLoading();

    // main window
    new MainWindow(false, "localhost");

    // garbage collection
    java.lang.System.gc();
  }
}
