package DradeLio.explorer;

import javax.swing.JPanel;

//-------------------------------------------------------------------------
class ExplorerViewerPanel extends JPanel 
//-------------------------------------------------------------------------
{

}
