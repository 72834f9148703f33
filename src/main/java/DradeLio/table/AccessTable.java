/*
 * Single-selection table bound to an AccessTableModel; if the model already holds rows when it is
 * built, the first row starts selected.
 */
package DradeLio.table;

import DradeLio.util.ComforTable;

import javax.swing.ListSelectionModel;

/**
*       This class represents access panel's table
*
*/
public class AccessTable extends ComforTable {

        public AccessTable(AccessTableModel tableModel) {
           super();
           setModel(tableModel);
           setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
           if (getRowCount() > 0) {
               addRowSelectionInterval(0, 0);
           }
        }
 }
