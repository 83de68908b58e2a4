import javax.swing.JComboBox;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One net object: a type, one bit of the type mask, and its value. The XML element takes the
 * type's name; the table shows the type's display name from NetObjectList.properties.
 */
public class NetObject
{

static String[]	g_strTypeNames = { "Address", "Network", "Range", "Domain", "Host", "Email", "PortMap" };
static String[]	g_strDisplayNames = g_strTypeNames.clone();

static int	g_iPortMap = 0x40;

int		m_iType = 0x01;
String		m_strValue = "";
String		m_strPortMapPort = "";

/**
 * The mask of the comma-separated type names; empty allows every type but PortMap.
 */
public static int
GetTypesAllowed(String strTypes)
{
	if (strTypes.trim().isEmpty())
	    return 0x3F;
	int mask = 0;
	for (String strName : strTypes.split(","))
	    for (int idx = 0; idx < g_strTypeNames.length; idx++)
		if (g_strTypeNames[idx].equals(strName.trim()))
		    mask |= 1 << idx;
	return mask;
}

public static void
SetDisplayNames(XMLDXAppletBase panel)
{
	for (int idx = 0; idx < g_strTypeNames.length; idx++) {
	    String strName = panel.LoadString("type_" + g_strTypeNames[idx]);
	    g_strDisplayNames[idx] = (null == strName) ? g_strTypeNames[idx] : strName;
	    }
}

/**
 * Column 0 has a fixed title; column 1 is named for the one allowed type, or generally when
 * several are allowed.
 */
public static String
GetColumnTitles(XMLDXAppletBase panel, int column, int mask)
{
	if (0 == column)
	    return panel.LoadString("tableList_Col_1_Name");
	if (1 == Integer.bitCount(mask))
	    return panel.LoadString("type_" + g_strTypeNames[Integer.numberOfTrailingZeros(mask)]);
	return panel.LoadString("tableList_Col_2_Name");
}

void
SetValue(int iType, String strValue)
{
	m_iType = iType;
	m_strValue = strValue.trim();
	m_strPortMapPort = (g_iPortMap == iType) ? m_strValue.substring(m_strValue.lastIndexOf(':') + 1) : "";
}

/**
 * null for anything but an element whose name is a known type.
 */
public static NetObject
FromElement(Node node)
{
	if (Node.ELEMENT_NODE != node.getNodeType())
	    return null;
	for (int idx = 0; idx < g_strTypeNames.length; idx++)
	    if (g_strTypeNames[idx].equals(node.getNodeName())) {
		NetObject netObject = new NetObject();
		netObject.SetValue(1 << idx, node.getTextContent());
		return netObject;
		}
	return null;
}

/**
 * Reads "<display name> <value>"; null when no allowed type's name starts the text.
 */
public static NetObject
FromDisplayString(String str, int mask)
{
	for (int idx = 0; idx < g_strTypeNames.length; idx++)
	    if (0 != (mask & (1 << idx)) && str.startsWith(g_strDisplayNames[idx] + " ")) {
		NetObject netObject = new NetObject();
		netObject.SetValue(1 << idx, str.substring(g_strDisplayNames[idx].length() + 1));
		return netObject;
		}
	return null;
}

public String
GetDisplayStringFromType(int iType, int mask)
{
	return g_strDisplayNames[Integer.numberOfTrailingZeros(iType)];
}

public String
GetDisplayString()
{
	return m_strValue;
}

public Element
MakeElement(Document document)
{
	Element element = document.createElement(g_strTypeNames[Integer.numberOfTrailingZeros(m_iType)]);
	element.appendChild(document.createTextNode(m_strValue));
	return element;
}

/**
 * The edit dialog with a combo of the allowed types; true on OK with a non-blank value, which
 * this object then holds.
 */
public boolean
Edit(XMLDXAppletBase panel, int mask, boolean bNew)
{
	AddURL dialog = new AddURL(panel, true);
	JComboBox<String> combo = new JComboBox<String>();
	panel.SetBounds(combo, "dlgEdit_comboType");
	for (int idx = 0; idx < g_strTypeNames.length; idx++)
	    if (0 != (mask & (1 << idx))) {
		combo.addItem(g_strDisplayNames[idx]);
		if (1 << idx == m_iType)
		    combo.setSelectedItem(g_strDisplayNames[idx]);
		}
	dialog.getContentPane().add(panel.GetJLabel("dlgEdit_lblType"));
	dialog.getContentPane().add(combo);
	dialog.m_bNew = bNew;
	dialog.m_strURL = m_strValue;
	if (!dialog.Run())
	    return false;
	String strType = (String)combo.getSelectedItem();
	for (int idx = 0; idx < g_strTypeNames.length; idx++)
	    if (g_strDisplayNames[idx].equals(strType) && 0 != (mask & (1 << idx)))
		SetValue(1 << idx, dialog.m_strURL);
	return true;
}

}
