import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * <P> This class implements the functionality of the URL List panel.
 */
public class URLList extends XMLDXAppletBase
	implements MouseListener
{

WSJTable		m_Table;
WSTableModel		m_Model;
JScrollPane		m_scrollPane;

JButton			m_AddButton;
JButton			m_RemoveButton;
JButton			m_EditButton;

/**
 * True while the add or edit dialog is open; Changed() then keeps every button disabled.
 */
boolean			m_bInEdit = false;
public void
init()
{
	super.init();

	getContentPane().setLayout(null);
	SetDimensions();

	// Create our column
	m_Model = new WSTableModel(1,1);
	m_Model.setColumnName(0,LoadString("tableList_Col_1_Name"));

	// Construct the JTable - we will show the URL column
	m_Table = new WSJTable(m_Model);
	m_Table.addMouseListener(this);
	
	// Set the column widths
	TableColumn tmp_column = m_Table.getColumnModel().getColumn(0);
	tmp_column.setPreferredWidth(
		LoadInteger("tableList_Col_1_Size"));

	m_Table.setShowHorizontalLines(false);
	m_Table.setShowVerticalLines(false);
	m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	// Layout the scroll pane that will hold our table
	m_scrollPane = new JScrollPane(m_Table);
	SetBounds(m_scrollPane,"tableList");
	m_scrollPane.getViewport().setBackground(Color.white);
	getContentPane().add(m_scrollPane);

	// Now create the buttons
	m_AddButton = GetJButton("butAdd");
	m_AddButton.addMouseListener(this);
	getContentPane().add(m_AddButton);

	m_RemoveButton = GetJButton("butRemove");
	m_RemoveButton.addMouseListener(this);
	getContentPane().add(m_RemoveButton);

	m_EditButton = GetJButton("butEdit");
	m_EditButton.addMouseListener(this);
	getContentPane().add(m_EditButton);

	AppletUtils.SetDefaultAppearance(getContentPane());

	SetModified(false);
}

	static String
	g_strDeny		= "deny ";
	static String
	g_strItem		= "Item";
	static String
	g_strCounter		= "counter";
	static String
	g_strCyberURLCount	= "cyberurlcount";
	static String
	g_strItemName		= "itemname";
	static String
	g_strUrl		= "url";



private void
AppletLog(String msg)
{
    System.out.println(msg);
}

/**
 * Rebuilds the table from the document, one row per element child of the root. Non-element
 * children are skipped.
 */
private void
PopulateList(Document document)
{
	if (null == document)
	    return;
	m_Model.setVisibleRowCount(0);

    	try {
            Element		e;
            Node		child;

            e = document.getDocumentElement();
	    
            child = e.getFirstChild();
            while (null != child) {

                if (Node.ELEMENT_NODE == child.getNodeType()) {
                    // bounce one level down
		    Node	item = child.getFirstChild();

		    String	str_domain = "";
		    // When an element has several text children the last one wins. An element with none
		    // gives an empty row.
		    while (null != item) {
			if (Node.TEXT_NODE == item.getNodeType())
			    str_domain = item.getNodeValue();
			item = item.getNextSibling();
			}
		    str_domain  = StripDenyPrefix(str_domain);
		    m_Model.AddItem(0,str_domain,true);
		    }

                child = child.getNextSibling();
		}
	    
	    m_Table.resizeAndRepaint();
	}
	catch (DOMException exc) {
	    AppletLog(LoadString("dom_exception") + exc.getMessage());
	}
	catch (Exception exc) {
	    AppletLog(LoadString("exception") + exc.getMessage());
	}
	Changed();
}

/**
 * Replaces all root children with one Item element per table row, in table order, so removed rows
 * drop out of the document.
 */
private void
SaveList(Document document)
{
    if (null == document)
	return;

    // remove all children of the root
    Element		e;
    
    e = document.getDocumentElement();
    AppletUtils.RemoveChildren(e);

	Text textNode;
	Node	itemNode;
	int	nCount = m_Model.getRowCount();

	String	strItem;
	for (int idx=0; idx < nCount; idx++) {
	    strItem = (String)m_Model.getValueAt(idx,0);
	    // Add the deny prefix to the URL
	    strItem = AddDenyPrefix(strItem);
	    // Trimming after the prefix touches only the outer ends. For " x " the stored text is
	    // "deny  x", which StripDenyPrefix reads back as "x".
	    strItem = strItem.trim();

	    textNode = document.createTextNode(strItem);
	    // Make the parent
	    itemNode = document.createElement(g_strItem);
	    itemNode.appendChild(textNode);

	    // append in the document
	    e.appendChild(itemNode);
	    }
}

Document m_document = null;	// remember what was loaded for callback

void
DoDataExchange(boolean toXMLDX)
{
   if (toXMLDX) {
	m_document =
	        GetXMLDX().GetFragment(null,null,null);
	// A failed load leaves m_document null, which keeps all buttons disabled.
	if (m_document == null) {
	    Changed();
	    AppletLog(GetXMLDX().GetErrorText());
	    }
	else
	    PopulateList(m_document);	// populate the table
	}
    else {
	SaveList(m_document);
	if (!GetXMLDX().PutFragment(m_document,null,null,null))
	    AppletLog(GetXMLDX().GetErrorText());
	}
}

public void
mouseReleased(MouseEvent e)
{
    Component	source = e.getComponent();

    if (source == m_AddButton && m_AddButton.isEnabled()) {
	// The flag and Changed() run before the modal dialog, so the buttons stay disabled while it is
	// open.
	m_bInEdit = true;
	Changed();

	AddURL	adder = new AddURL(this,true);
	adder.m_strURL	= "";
	adder.m_bNew	= true;
	if (adder.Run()) {
	    // copy the text from the dialog to the table
	    m_Model.AddItem(0,adder.m_strURL,true);
	    m_Table.resizeAndRepaint();
	    SetModified(true);
	    }
	m_bInEdit = false;
	}

    if (source == m_EditButton && m_EditButton.isEnabled()) {
	int[]	arr_rows = m_Table.getSelectedRows();
	if (arr_rows != null) {
	    // Edit is enabled only with exactly one selected row, so index 0 exists here.
	    int	row = arr_rows[0];
	    m_bInEdit = true;
	    Changed();
	    // Load up the editor dialog and call it
	    AddURL	editor = new AddURL(this,true);
	    editor.m_strURL	= (String)m_Model.getValueAt(row,0);

	    editor.m_bNew	= false;
	    if (editor.Run()) {
		// copy the text from the dialog to the table
		m_Model.setValueAt(editor.m_strURL.trim(),row,0);
		m_Table.resizeAndRepaint();
		SetModified(true);
		}
	    m_bInEdit = false;
	    }
	}
    
    if (source == m_RemoveButton && m_RemoveButton.isEnabled()) {
	// Remove selected rows
	int[]	arr_rows = m_Table.getSelectedRows();
	m_Model.RemoveSelectedRows(arr_rows);
	m_Table.resizeAndRepaint();
	// With no selection left, the Changed() call below disables Remove and Edit.
	m_Table.clearSelection();
	SetModified(true);
	}

    // Only a change made above marks the panel modified
    Changed();
}

public void
mouseClicked(MouseEvent e)
{
    Component	source = e.getComponent();
    if (source == m_Table) {
	// Double clicking on the table can help too
	if (e.getClickCount() == 2) {
	    int	row = m_Table.rowAtPoint(e.getPoint());
	    m_bInEdit = true;
	    Changed();
            // Load up the editor dialog and call it
	    AddURL	editor = new AddURL(this,true);
            editor.m_strURL	= (String)m_Model.getValueAt(row,0);
            editor.m_bNew	= false;
            if (editor.Run()) {
		// copy the text from the dialog to the table
		m_Model.setValueAt(editor.m_strURL.trim(),row,0);
		m_Table.resizeAndRepaint();
		}
	    m_bInEdit = false;
	    SetModified(true);
	    Changed();
	    }
	}
}

public void
mousePressed(MouseEvent e)
{
}

public void
mouseEntered(MouseEvent e)
{
}

public void
mouseExited(MouseEvent e)
{
}

/**
 * Button rules: nothing is enabled before the document loads or while a dialog is open. Remove
 * needs at least one selected row, and Edit needs exactly one.
 */
private void
Changed()
{
    if (null == m_document) {
	// We aren't loaded yet
    	m_AddButton.setEnabled(false);
    	m_RemoveButton.setEnabled(false);
	m_EditButton.setEnabled(false);
    	return;
	}

    int	rows = m_Table.getSelectedRowCount();

    m_AddButton.setEnabled(!m_bInEdit);
    if (0 < rows)
	m_RemoveButton.setEnabled(!m_bInEdit);
    else
	m_RemoveButton.setEnabled(false);

    if (1 == rows)
	m_EditButton.setEnabled(!m_bInEdit);
    else
	m_EditButton.setEnabled(false);
}

/**
 * Example: "deny  a.b" loses the keyword and anything before it to give " a.b", then trims to
 * "a.b". Text without the keyword is only trimmed.
 */
String
StripDenyPrefix(String strDeny)
{
    int		nPos = strDeny.indexOf(g_strDeny);
    if (-1 != nPos)
	strDeny = strDeny.substring(nPos + g_strDeny.length());
    strDeny = strDeny.trim();
    return strDeny;
}

/**
 * Counterpart of StripDenyPrefix: "a.b" becomes "deny a.b".
 */
String
AddDenyPrefix(String strURL)
{
    return g_strDeny + strURL;
}


}
