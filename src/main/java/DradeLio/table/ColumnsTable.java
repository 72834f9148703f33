/*
 * Single-selection table that keeps its column widths fixed instead of fitting them to the
 * available width.
 */
package DradeLio.table;

import DradeLio.util.ComforTable;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
*       This class represents columns table
*
*/
public class ColumnsTable extends ComforTable {

	public ColumnsTable() {
		super();
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
