/*
 * Builds an applet panel that shows a two-column table of network objects, one row per object: the
 * type text and the display text. DoDataExchange(true) loads an XML fragment into the table
 * through PopulateList. DoDataExchange(false) rebuilds the fragment from the table rows through
 * Save and writes it back. Mouse handlers add, remove, edit and reorder rows. After each action,
 * Changed() sets which buttons are enabled from the selection and the shared m_bInEdit and
 * m_document state. When the type mask includes the port map bit, a second fragment holding one
 * port per row is loaded and saved alongside the first.
 */
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NetObjectList extends XMLDXAppletBase implements MouseListener
{
    WSJTable m_Table;
    WSTableModel m_Model;
    JScrollPane m_scrollPane;
    JButton m_AddButton, m_RemoveButton, m_EditButton, m_UpButton, m_DownButton;
    
    /**
     * A null layout means every control is placed by SetBounds/GetJButton from its internal name,
     * so each added component must get its bounds that way.
     */
    public void init()
    {
        super.init();
        getContentPane().setLayout(null);
        SetDimensions();

        m_AddButton = GetJButton(m_InternalName+"butAdd");
        m_AddButton.addMouseListener(this);
        getContentPane().add(m_AddButton);
        
        m_RemoveButton = GetJButton(m_InternalName+"butRemove");
        m_RemoveButton.addMouseListener(this);
        getContentPane().add(m_RemoveButton);

        m_EditButton = GetJButton(m_InternalName+"butEdit");
        m_EditButton.addMouseListener(this);
        getContentPane().add(m_EditButton);
        
        m_UpButton = GetJButton(m_InternalName+"butUp");
        m_UpButton.addMouseListener(this);
        getContentPane().add(m_UpButton);
        
        m_DownButton = GetJButton(m_InternalName+"butDown");
        m_DownButton.addMouseListener(this);
        getContentPane().add(m_DownButton);

        // A missing applet parameter is treated as an empty string, so the mask and flags below
        // fall back to whatever an empty value yields.
        String strTypesAllowed = getParameter(g_strAppletParamTypesAllowed);
        if(null == strTypesAllowed)
            strTypesAllowed = "";
        
        m_iNetObjectTypeMask = NetObject.GetTypesAllowed(strTypesAllowed);
        
        AppletUtils.SetDefaultAppearance(getContentPane());

        // One column holds the type text (0) and the other holds the object's display text (1);
        // Save and the edit handlers rebuild a NetObject by joining the two with a single space.
        m_Model = new WSTableModel(1,2);
        m_Model.setColumnName(0, NetObject.GetColumnTitles(this, 0, m_iNetObjectTypeMask));
        m_Model.setColumnName(1,NetObject.GetColumnTitles(this, 1, m_iNetObjectTypeMask));
        
        m_Table = new WSJTable(m_Model);
        m_Table.addMouseListener(this);
        m_Table.getColumnModel().getColumn(0).setPreferredWidth(LoadInteger("tableList_Col_1_Size"));
        m_Table.getColumnModel().getColumn(1).setPreferredWidth(LoadInteger("tableList_Col_2_Size"));
        m_Table.setShowHorizontalLines(false);
        m_Table.setShowVerticalLines(false);
        m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        m_scrollPane = new JScrollPane( m_Table );
        SetBounds(m_scrollPane,m_InternalName+"tableList");
        m_scrollPane.getViewport().setBackground(Color.white);
        
        getContentPane().add(m_scrollPane);

       
        String strShowButtons = getParameter(g_strAppletParamShowUpDownButtons);
        if(null == strShowButtons)
            strShowButtons = "";
    
        // Case-sensitive prefix test, so "TRUE" or "TRUEx" turns the flag on, while "true" or a
        // missing parameter leaves it off.
        m_bShowUpDownButtons = strShowButtons.startsWith(g_strTRUE);
        
        m_UpButton.show(m_bShowUpDownButtons);
        m_DownButton.show(m_bShowUpDownButtons);
        

        String strPromptDelete = getParameter(g_strAppletParamPromptDeleteLast);
        if(null == strPromptDelete)
            strPromptDelete = "";
    
        m_bAppletParamPromptDeleteLast = strPromptDelete.startsWith(g_strTRUE);
    
        // The port map node id is read only when the type mask includes the port map bit;
        // otherwise it stays an empty string and is never used.
        if(0 != (m_iNetObjectTypeMask&NetObject.g_iPortMap))
        {
            m_strPortMapNodeID = getParameter(g_PortMapNodeID);
            if(m_strPortMapNodeID == null)
                m_strPortMapNodeID = "";
        }
        
        NetObject.SetDisplayNames(this);
        
        // Called last so that building the controls does not count as a user change.
        SetModified(false);
     }

    private void AppletLog(String strLog)
    {
        System.out.println(strLog);
    }

    /**
     * Clears the model, then walks every child of the document element in order. Children that
     * NetObject.FromElement cannot turn into an object are skipped, so the row count can be lower
     * than the child count.
     */
    private void PopulateList(Document doc)
    {
        if(null == doc)
            return;

        m_Model.setVisibleRowCount(0);
     
        try {
            Node node = doc.getDocumentElement().getFirstChild();
            int iIndex = 0;
            
            while(null != node)
            {
                AppletUtils.SendNodeInfoToConsole(node);
                
                NetObject netObject = NetObject.FromElement(node);
                
                if(netObject != null)
                {
                    String strType = netObject.GetDisplayStringFromType(netObject.m_iType, m_iNetObjectTypeMask).trim();
                    String strItem = netObject.GetDisplayString().trim();
                
                    m_Model.AddItem(0,strType, false);            
                    m_Model.AddItem(1,strItem, true);
                }
                node = node.getNextSibling();
            }
        
            // Changed() runs even after a caught exception, so the buttons always reflect whatever
            // rows were added before the failure.
            m_Table.resizeAndRepaint();
        }
        catch(DOMException e)
        {
            AppletLog(LoadString("dom_exception")+e.getMessage());
        }
        catch(Exception e)
        {
            AppletLog(LoadString("exception")+e.getMessage());
        }
    
        Changed();
    }
    
    /**
     * Replaces every child of the document element with one element per table row, in row order.
     * Each row's two cells are joined by a space and parsed back into a NetObject before being
     * serialized.
     */
    private void Save(Document document)
    {
        if(null == document)
            return;
        
        Element eltDocumentElement = document.getDocumentElement();

        AppletUtils.RemoveChildren(eltDocumentElement);
    
        int nRows = m_Model.getRowCount();

        for(int ii = 0; ii < nRows; ++ii)
            eltDocumentElement.appendChild(NetObject.FromDisplayString(m_Model.getValueAt(ii,0) + " " + m_Model.getValueAt(ii,1),m_iNetObjectTypeMask).MakeElement(document));
                
        // The port map fragment is rebuilt from the same rows, so its Property elements stay
        // index-aligned with the main list.
        if(0 != (m_iNetObjectTypeMask&NetObject.g_iPortMap))
            SavePortMapElement();
    }
    
    /**
     * Writes one Property element per row, holding that row's port map port as text. Row 0's port
     * becomes the first Property, and so on. Any earlier children are removed first.
     */
    private void SavePortMapElement()
    {
        Element eltDocumentElement = m_PortmapFragment.getDocumentElement();

        AppletUtils.RemoveChildren(eltDocumentElement);
    
        int nRows = m_Model.getRowCount();

        for(int ii = 0; ii < nRows; ++ii)
        {

            String strPort = NetObject.FromDisplayString(m_Model.getValueAt(ii,0) + " " + m_Model.getValueAt(ii,1),m_iNetObjectTypeMask).m_strPortMapPort;

            
            Node node = m_PortmapFragment.createElement(g_strProperty);
            Node textNode = m_PortmapFragment.createTextNode(strPort);
            node.appendChild(textNode);
            
            eltDocumentElement.appendChild(node);
        }            
    }

    /**
     * bLoad true reads the fragments into the table, and false writes the table back. On load, a
     * null m_document is what Changed() uses to disable Add, Remove and Edit.
     */
    void DoDataExchange(boolean bLoad)
    {
        if(bLoad)
        {

            m_document = GetXMLDX().GetFragment(null,null,null); 
            
            if(m_document == null) 
            {
                Changed();
                AppletLog(GetXMLDX().GetErrorText());
            }
            else
                PopulateList(m_document);
            
            if(0 != (m_iNetObjectTypeMask&NetObject.g_iPortMap))
            {
                m_PortmapFragment = GetXMLDX().GetFragment(null,m_strPortMapNodeID,null);

                // If the port map fragment cannot be loaded, m_document is cleared even though the
                // list was populated. This blocks editing so that a later save cannot leave the
                // two fragments out of step.
                if(m_PortmapFragment == null)  
                {
                    m_document = null;
                    Changed(); 
                    AppletLog(GetXMLDX().GetErrorText());
                }
            }

        }
        else
        {
            Save(m_document);
            
            if(!GetXMLDX().PutFragment(m_document,null,null,null))
                AppletLog(GetXMLDX().GetErrorText());
                
            if(0 != (m_iNetObjectTypeMask&NetObject.g_iPortMap))
            {
                if(!GetXMLDX().PutFragment(m_PortmapFragment,null,m_strPortMapNodeID,null))
                    AppletLog(GetXMLDX().GetErrorText());
            }
        }
    }
    
    /**
     * Recomputes button state from the current selection. Add needs a loaded document and no open
     * edit dialog. Remove needs at least one selected row. Edit, Up and Down need exactly one,
     * with Up off on row 0 and Down off on the last row. With 3 rows and row 2 selected, Up is
     * enabled and Down is not.
     */
    private void Changed()
    {
        boolean bFirstSelected = false;
        boolean bLastSelected = false;
        
        // Returns before touching Up and Down, so those keep their previous enabled state when no
        // document is loaded.
        if(null == m_document)
        {
            m_AddButton.setEnabled(false);        
            m_RemoveButton.setEnabled(false);
            m_EditButton.setEnabled(false);
            return;
        }
    
        int nRows = m_Table.getRowCount();
        int[] rows = m_Table.getSelectedRows();

        for(int ii = 0; ii < rows.length; ++ii)
        {
            if(rows[ii] == 0)
                bFirstSelected = true;
            if(rows[ii] == nRows - 1)
                bLastSelected = true;
        }
        
        m_AddButton.setEnabled(!m_bInEdit);
        if(0 < rows.length)
            m_RemoveButton.setEnabled(!m_bInEdit);
        else
            m_RemoveButton.setEnabled(false);
        if(1 == rows.length)
        {
            m_EditButton.setEnabled(!m_bInEdit);
            m_UpButton.setEnabled(!m_bInEdit && !bFirstSelected);
            m_DownButton.setEnabled(!m_bInEdit && !bLastSelected);
        }
        else
        {
            m_EditButton.setEnabled(false);
            m_UpButton.setEnabled(false);
            m_DownButton.setEnabled(false);
        }       
        

        m_UpButton.show(m_bShowUpDownButtons);
        m_DownButton.show(m_bShowUpDownButtons);
    }

    /**
     * Each branch rechecks isEnabled so a press on a disabled button does nothing. The final
     * Changed() call refreshes the buttons after any action.
     */
    public void mouseReleased(MouseEvent mouseEvent)
    {  
        if(mouseEvent.getComponent() == m_UpButton)
            if(m_UpButton.isEnabled())
            {
                int nRow = m_Table.getSelectedRow();

                // The selection moves with the item. Row 3 moved up swaps with row 2, and row 2
                // becomes selected.
                if(SwapListItems(nRow, nRow - 1))
                    m_Table.setRowSelectionInterval(nRow - 1, nRow - 1); 
                SetModified(true);
            }
            

        if(mouseEvent.getComponent() == m_DownButton)
            if(m_DownButton.isEnabled())
            {
                int nRow = m_Table.getSelectedRow();

                if(SwapListItems(nRow, nRow + 1))
                    m_Table.setRowSelectionInterval(nRow + 1, nRow + 1); 
                SetModified(true);
            }
        
            
        if(mouseEvent.getComponent() == m_AddButton)
        {
            if(m_AddButton.isEnabled())
            {
                // While m_bInEdit is true, Changed() disables every button, so no other action can
                // start while the edit dialog is open.
                m_bInEdit = true;
                Changed();
                
            NetObject netObject = new NetObject();
                
            // A row is appended only when Edit returns true. In either case m_bInEdit is reset
            // afterwards.
            if(netObject.Edit(this,m_iNetObjectTypeMask,true))
            {
                String strType = netObject.GetDisplayStringFromType(netObject.m_iType, m_iNetObjectTypeMask).trim();
                String strItem = netObject.GetDisplayString().trim();
                    
                m_Model.AddItem(0,strType, false);                
                m_Model.AddItem(1,strItem, true);

                m_Table.resizeAndRepaint();
                SetModified(true);

            }
                m_bInEdit = false;
            }

        }
            
        if(mouseEvent.getComponent() == m_RemoveButton)
        {    
            if(m_RemoveButton.isEnabled())
            {
                boolean bConfirm = true;
            
                // The confirmation box is shown only when exactly one row is left and the
                // PromptDeleteLast parameter was TRUE. In every other case removal goes ahead
                // without asking.
                if(1  == m_Table.getRowCount())
                    if(m_bAppletParamPromptDeleteLast)
                        bConfirm = WSMsgBox.MessageBox(this,LoadString("NetObjectList","strDeleteLastPromptTitle"),LoadString("NetObjectList","strDeleteLastPrompt"),2);
                if(bConfirm)
                {
                    m_Model.RemoveSelectedRows(m_Table.getSelectedRows());
                    m_Table.resizeAndRepaint();
                
                    // The selection is cleared after removal, so the final Changed() call disables
                    // Remove, Edit, Up and Down.
                    m_Table.clearSelection();
                    SetModified(true);
                }
            }
        }

        if(mouseEvent.getComponent() == m_EditButton)
        {    
            if(m_EditButton.isEnabled())
            {
                int[] rows = m_Table.getSelectedRows(); // Should have only one if selected

                if(rows != null ) 
                {
                    // Edit is enabled only when exactly one row is selected, so the first entry is
                    // that row.
                    int nRow = rows[0];
                    
                    // The row is parsed back into a NetObject from its two cells. Only if parsing
                    // succeeds is the dialog opened, and the row is replaced in place only if the
                    // edit is accepted.
                    NetObject netObject = NetObject.FromDisplayString(m_Model.getValueAt(nRow,0) + " " + m_Model.getValueAt(nRow,1),m_iNetObjectTypeMask);
                
                    if(null != netObject)
                    {
                        m_bInEdit = true;
                        Changed();
                            
                        if(netObject.Edit(this,m_iNetObjectTypeMask,false))
                        {
                            String strType = netObject.GetDisplayStringFromType(netObject.m_iType, m_iNetObjectTypeMask).trim();
                            String strItem = netObject.GetDisplayString().trim();

                            m_Model.setValueAt(strType, nRow, 0);
                            m_Model.setValueAt(strItem, nRow, 1);
                            m_Table.resizeAndRepaint();
                            SetModified(true);
                        }
                        m_bInEdit = false;
                    }
                }
            }
        }
            
        
        // Only a change made above marks the panel modified.
        Changed();
    }

    /**
     * A double-click on the table edits the row under the pointer, in the same way as the Edit
     * button. Any click then refreshes the buttons, because it may have changed the selection.
     */
    public void mouseClicked(MouseEvent mouseEvent)
    {
        if(mouseEvent.getComponent() == m_Table)
        {
            if(mouseEvent.getClickCount()== 2)
            {
                int nRow = m_Table.rowAtPoint(mouseEvent.getPoint());

                NetObject netObject = NetObject.FromDisplayString(m_Model.getValueAt(nRow,0) + " " + m_Model.getValueAt(nRow,1),m_iNetObjectTypeMask);

                if(null != netObject)
                {
                    m_bInEdit = true;
                    Changed();
                    
                    if(netObject.Edit(this,m_iNetObjectTypeMask,false))
                    {
                        String strType = netObject.GetDisplayStringFromType(netObject.m_iType, m_iNetObjectTypeMask).trim();
                        String strItem = netObject.GetDisplayString().trim();
                        
                        m_Model.setValueAt(strType, nRow, 0);
                        m_Model.setValueAt(strItem, nRow, 1);
                        m_Table.resizeAndRepaint();
                        SetModified(true);
                    }
                    m_bInEdit = false;
                }
            }
        }
        Changed();
    }
    public void mousePressed(MouseEvent ev) {}
    public void mouseEntered(MouseEvent ev) {}
    public void mouseExited(MouseEvent ev) {}
 
    /**
     * Returns false, and leaves the model untouched, when either index is negative, past the last
     * row, or both indexes are equal. For example, moving row 0 up asks for row -1 and is
     * rejected.
     */
    private boolean SwapListItems(int nRow,int nRow2)
    {
        int nRows = m_Table.getRowCount();

        if(nRow < 0 || nRow2 < 0 )
            return false;
            
        if(nRow >= nRows || nRow2 >= nRows)
            return false;

        if(nRow == nRow2)
            return false;


        m_Model.SwapItems(nRow, nRow2);

        return true;
    }
    
    /**
     * Set only while an edit dialog is open, and read by Changed() to disable all buttons.
     */
    boolean m_bInEdit = false;
    /**
     * Null means no list is loaded or the port map failed to load. Changed() treats this as
     * read-only.
     */
    Document m_document = null;
    Document m_PortmapFragment = null;

    /**
     * Bit mask of the allowed NetObject types, parsed from the TypesAllowed parameter. The port
     * map bit switches on the second fragment.
     */
    int m_iNetObjectTypeMask;
    boolean m_bShowUpDownButtons = false;
    boolean m_bAppletParamPromptDeleteLast = false;

    
    
    /**
     * Applet parameter names read in init().
     */
    static String g_strAppletParamTypesAllowed       = "TypesAllowed";  
    static String g_strAppletParamShowUpDownButtons  = "ShowUpDownButtons";
    static String g_strAppletParamPromptDeleteLast   = "PromptDeleteLast"; 

    static String g_strFALSE                         = "FALSE";
    static String g_strTRUE                          = "TRUE";

    static String g_PortMapNodeID                    = "PortMapNodeID";
    String m_strPortMapNodeID = "";

    static String g_strProperty                      = "Property";
}
