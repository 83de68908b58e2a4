/*
 * Drives NetObjectList through the harness against the served stub data. It loads rows, then adds,
 * moves, edits and removes them through the panel's buttons and dialogs, and checks the list and
 * port map fragments written on close. Further tests cover the prompt before removing the last
 * row, the panel's state when the port map fragment is missing, and NetObject's conversions
 * between type names, masks, display strings and elements.
 */
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class NetObjectListTest extends PanelHarness
{

static String[] g_Params = { "NodeID=NetObjectList", "TypesAllowed=Address,Network,Domain,PortMap",
	"ShowUpDownButtons=TRUE", "PromptDeleteLast=TRUE", "PortMapNodeID=PortMap" };

@Test
public void
ListsAddsEditsMovesRemovesAndSavesWithThePortMap() throws Exception
{
	NetObjectList panel = Open("NetObjectList", g_Params);
	assertEquals("Address 10.1.2.3;Network 192.168.10.0/24;Domain example.com;Port map 10.1.2.4:25;", Rows(panel.m_Model));
	assertEquals("Net object", panel.m_Model.getColumnName(1));

	Release(panel.m_AddButton);
	JComboBox<?> combo = Find(Dialog(), JComboBox.class);
	assertEquals(4, combo.getItemCount());
	SwingUtilities.invokeAndWait(() -> combo.setSelectedItem("Port map"));
	Answer("10.1.2.5:110", "OK");

	Select(panel.m_Table, 4, 4);
	assertFalse(panel.m_DownButton.isEnabled());
	Release(panel.m_UpButton);
	assertEquals(3, panel.m_Table.getSelectedRow());
	Select(panel.m_Table, 0, 0);
	assertFalse(panel.m_UpButton.isEnabled());

	Mouse(panel.m_Table, MouseEvent.MOUSE_CLICKED, 1);
	assertEquals("Edit net object: 192.168.10.0/24", Answer("10.9.0.0/16", "OK"));
	Select(panel.m_Table, 2, 2);
	Release(panel.m_RemoveButton);
	Close();

	assertEquals("<NetObjectList><Address>10.1.2.3</Address><Network>10.9.0.0/16</Network>"
		+ "<PortMap>10.1.2.5:110</PortMap><PortMap>10.1.2.4:25</PortMap></NetObjectList>", Fragment("NetObjectList"));
	// There is one Property per remaining row, in row order. It is empty except for port map rows,
	// which hold the port after the last colon.
	assertEquals("<PortMap><Property/><Property/><Property>110</Property><Property>25</Property></PortMap>",
		Fragment("PortMap"));
	assertEquals("Address 10.1.2.3;Network 10.9.0.0/16;Port map 10.1.2.5:110;Port map 10.1.2.4:25;",
		Rows(((NetObjectList)Open("NetObjectList", g_Params)).m_Model));
}

@Test
public void
RemovingTheLastRowAsksFirst() throws Exception
{
	m_Server.m_Fragments.put("One", "<NetObjectList><Domain>example.com</Domain></NetObjectList>");
	NetObjectList panel = Open("NetObjectList", "NodeID=One", "PromptDeleteLast=TRUE");
	Select(panel.m_Table, 0, 0);
	Release(panel.m_RemoveButton);
	assertEquals("Remove: " + panel.LoadString("strDeleteLastPrompt"), Answer(null, "No"));
	assertEquals(1, panel.m_Model.getRowCount());
	Release(panel.m_RemoveButton);
	Answer(null, "Yes");
	assertEquals(0, panel.m_Model.getRowCount());
}

@Test
public void
WithoutThePortMapFragmentTheListCountsAsNotLoaded() throws Exception
{
	// Allowing only PortMap gives the single-type column title; leaving out ShowUpDownButtons
	// keeps Up hidden.
	NetObjectList panel = Open("NetObjectList", "NodeID=NetObjectList", "TypesAllowed=PortMap", "PortMapNodeID=NoSuchNode");
	assertEquals("Port map", panel.m_Model.getColumnName(1));
	assertFalse(panel.m_AddButton.isEnabled() || panel.m_RemoveButton.isEnabled() || panel.m_EditButton.isEnabled());
	assertFalse(panel.m_UpButton.isVisible());
	assertTrue(m_Out.toString().contains("NoSuchNode"));
}

@Test
public void
TypesDisplayStringsAndElements() throws Exception
{
	assertEquals(0x3F, NetObject.GetTypesAllowed(""));
	// Address is bit 0 (0x01), Domain bit 3 (0x08) and PortMap bit 6 (0x40), which sum to 0x49;
	// the space is trimmed and Unknown adds nothing.
	assertEquals(0x49, NetObject.GetTypesAllowed("Address, Domain,PortMap,Unknown"));

	Open("NetObjectList", g_Params);
	NetObject portMap = NetObject.FromDisplayString("Port map 10.1.2.4:25", 0x40);
	assertEquals("25", portMap.m_strPortMapPort);
	assertEquals("Port map", portMap.GetDisplayStringFromType(portMap.m_iType, 0x40));
	// 0x3F lacks the PortMap bit 0x40, so no allowed display name matches and the result is null.
	assertNull(NetObject.FromDisplayString("Port map 10.1.2.4:25", 0x3F));
	assertNull(NetObject.FromDisplayString("Unknown 10.1.2.4", 0x7F));

	org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	// Email is bit 5, 0x20; its element is named Email, so reading it back gives the same type and
	// value.
	NetObject email = NetObject.FromElement(NetObject.FromDisplayString("Email a@example.com", 0x20).MakeElement(doc));
	assertEquals(0x20, email.m_iType);
	assertEquals("a@example.com", email.GetDisplayString());
	assertNull(NetObject.FromElement(doc.createElement("Unknown")));
	assertNull(NetObject.FromElement(doc.createTextNode("10.1.2.3")));
}

}
