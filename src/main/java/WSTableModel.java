import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the list panels: rows of strings, filled one cell at a time by AddItem.
 */
public class WSTableModel extends AbstractTableModel
{

Vector<Object[]>	m_Rows;
String[]		m_ColumnNames;
Object[]		m_NewRow;

public
WSTableModel(int nRowsReserved, int nColumns)
{
	m_Rows = new Vector<Object[]>(nRowsReserved);
	m_ColumnNames = new String[nColumns];
	m_NewRow = new Object[nColumns];
}

public void
setColumnName(int column, String name)
{
	m_ColumnNames[column] = name;
}

public String
getColumnName(int column)
{
	return m_ColumnNames[column];
}

public int
getColumnCount()
{
	return m_ColumnNames.length;
}

public int
getRowCount()
{
	return m_Rows.size();
}

public Object
getValueAt(int row, int column)
{
	return m_Rows.get(row)[column];
}

public void
setValueAt(Object value, int row, int column)
{
	m_Rows.get(row)[column] = value;
	fireTableCellUpdated(row, column);
}

/**
 * Keeps the first nRows rows; 0 empties the table.
 */
public void
setVisibleRowCount(int nRows)
{
	m_Rows.setSize(Math.min(nRows, m_Rows.size()));
	fireTableDataChanged();
}

/**
 * Fills a column of the row being built, and appends that row when bEndOfRow.
 */
public void
AddItem(int column, Object value, boolean bEndOfRow)
{
	m_NewRow[column] = value;
	if (bEndOfRow) {
	    m_Rows.add(m_NewRow);
	    m_NewRow = new Object[m_ColumnNames.length];
	    fireTableRowsInserted(m_Rows.size() - 1, m_Rows.size() - 1);
	    }
}

public void
RemoveSelectedRows(int[] rows)
{
	int[] sorted = rows.clone();
	java.util.Arrays.sort(sorted);
	for (int idx = sorted.length - 1; idx >= 0; idx--)
	    m_Rows.remove(sorted[idx]);
	fireTableDataChanged();
}

public void
SwapItems(int row1, int row2)
{
	Object[] row = m_Rows.get(row1);
	m_Rows.set(row1, m_Rows.get(row2));
	m_Rows.set(row2, row);
	fireTableRowsUpdated(Math.min(row1, row2), Math.max(row1, row2));
}

}
