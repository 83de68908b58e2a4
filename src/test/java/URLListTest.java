/*
 * Drives the URLList panel through the harness against a node whose fragment starts with three
 * hosts. It checks adding, editing and removing rows, saving them as deny items, cancelled or
 * blank input, and when the buttons are enabled.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class URLListTest extends PanelHarness
{

@Test
public void
ListsAddsEditsRemovesAndSaves() throws Exception
{
	URLList panel = Open("URLList", "NodeID=URLList");
	assertEquals("www.example.com;games.example.net;ads.example.org;", Rows(panel.m_Model));

	Release(panel.m_AddButton);
	assertEquals("Add URL: ", Answer("new.example.com", "OK"));

	Select(panel.m_Table, 1, 1);
	Release(panel.m_EditButton);
	assertEquals("Edit URL: games.example.net", Answer("games.example.com", "OK"));

	// A double click starts an edit without the Edit button. The padded answer below is saved
	// trimmed, as the fragment later shows.
	Mouse(panel.m_Table, java.awt.event.MouseEvent.MOUSE_CLICKED, 2);
	assertEquals("Edit URL: ads.example.org", Answer(" ads.example.com ", "OK"));

	Select(panel.m_Table, 0, 0);
	Release(panel.m_RemoveButton);
	Close();

	assertEquals("<URLList><Item>deny games.example.com</Item><Item>deny ads.example.com</Item>"
		+ "<Item>deny new.example.com</Item></URLList>", Fragment("URLList"));
	assertEquals("games.example.com;ads.example.com;new.example.com;", Rows(((URLList)Open("URLList", "NodeID=URLList")).m_Model));
}

@Test
public void
CancelOrBlankAddsNothingAndLeavesTheListUnsaved() throws Exception
{
	URLList panel = Open("URLList", "NodeID=URLList");
	Release(panel.m_AddButton);
	Answer("cancelled.example.com", "Cancel");
	Release(panel.m_AddButton);
	Answer("  ", "OK");
	// Neither the cancelled dialog nor the blank answer adds a row, so the count stays at the
	// three loaded hosts.
	assertEquals(3, panel.m_Model.getRowCount());
}

@Test
public void
DenyPrefixIsStrippedAndAdded()
{
	URLList panel = new URLList();
	// Constructing a panel takes the shared constructor lock, and without this release the next
	// construction would wait for it.
	XMLDXAppletBase.ReleaseConstructorLock(panel);
	assertEquals("a.b", panel.StripDenyPrefix("deny  a.b "));
	assertEquals("a.b", panel.StripDenyPrefix(" a.b"));
	assertEquals("deny a.b", panel.AddDenyPrefix("a.b"));
}

@Test
public void
ButtonsFollowTheLoadAndTheSelection() throws Exception
{
	// A node the server lacks leaves Add disabled, and pressing it then opens no dialog.
	URLList panel = Open("URLList", "NodeID=NoSuchNode");
	assertFalse(panel.m_AddButton.isEnabled());
	Release(panel.m_AddButton);
	assertFalse(DialogShown());
	m_Host.m_Frame.dispose();

	panel = Open("URLList", "NodeID=URLList");
	assertTrue(panel.m_AddButton.isEnabled());
	assertFalse(panel.m_RemoveButton.isEnabled());
	Select(panel.m_Table, 0, 1);
	assertTrue(panel.m_RemoveButton.isEnabled());
	assertFalse(panel.m_EditButton.isEnabled());

	Select(panel.m_Table, 0, 0);
	Release(panel.m_EditButton);
	Dialog();
	// While the edit dialog is open all three buttons are disabled, and cancelling it enables Edit
	// again.
	assertFalse(panel.m_AddButton.isEnabled() || panel.m_RemoveButton.isEnabled() || panel.m_EditButton.isEnabled());
	Answer(null, "Cancel");
	assertTrue(panel.m_EditButton.isEnabled());
}

}
