package DradeLio.swing;

import javax.swing.SwingUtilities;

/**
 * Work done later on the event dispatch thread: construct() runs once the event being handled
 * now is over. A handler uses it to open a modal dialog after it has returned.
 */
public abstract class SwingWorker
{
    /**
     * The work; the value it returns is not kept.
     */
    public abstract Object construct();

    public void invokeLater()
    {
        // construct always runs on the event dispatch thread, even when invokeLater is called from
        // another thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // The result is dropped.
                construct();
            }
        });
    }
}
