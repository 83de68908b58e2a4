import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Runs a panel as AppletHost does, against an ApplianceServer serving stubs/data, and plays the
 * user: mouse releases and double-clicks on the panel, answers in its dialogs.
 */
public abstract class PanelHarness
{

ApplianceServer		m_Server;
AppletHost		m_Host;
ByteArrayOutputStream	m_Out = new ByteArrayOutputStream();
PrintStream		m_OldOut = System.out;

@Before
public void
StartServer() throws Exception
{
	m_Server = new ApplianceServer(0, new File("stubs/data"), false);
	System.setOut(new PrintStream(m_Out, true));
}

@After
public void
StopServer() throws Exception
{
	System.setOut(m_OldOut);
	if (null != m_Host)
	    SwingUtilities.invokeAndWait(() -> m_Host.m_Frame.dispose());
	m_Server.m_Server.stop(0);
}

@SuppressWarnings("unchecked")
<T> T
Open(String className, String... params) throws Exception
{
	m_Host = AppletHost.Open("http://localhost:" + m_Server.GetPort() + "/", className, params);
	return (T)m_Host.m_Applet;
}

/**
 * Closes the window as the user does: the host then calls stop() and destroy().
 */
void
Close() throws Exception
{
	SwingUtilities.invokeAndWait(() -> m_Host.m_Frame.dispatchEvent(
		new WindowEvent(m_Host.m_Frame, WindowEvent.WINDOW_CLOSING)));
}

String
Fragment(String node)
{
	return m_Server.m_Fragments.get(node).replaceAll("<\\?xml[^>]*\\?>|\\s*\\n\\s*", "");
}

/**
 * The table's rows, cells joined by spaces, each row ended by ';'.
 */
static String
Rows(WSTableModel model)
{
	StringBuilder rows = new StringBuilder();
	for (int row = 0; row < model.getRowCount(); row++) {
	    for (int column = 0; column < model.getColumnCount(); column++)
		rows.append(column == 0 ? "" : " ").append(model.getValueAt(row, column));
	    rows.append(';');
	    }
	return rows.toString();
}

static void
Idle() throws Exception
{
	SwingUtilities.invokeAndWait(() -> {});
}

/**
 * A mouse release on c, or a double-click at row's height when c is a table; returns at once,
 * as the panel may open a modal dialog.
 */
static void
Mouse(Component c, int id, int row) throws Exception
{
	SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, id, 0, 0, 5, row * 16 + 5,
		MouseEvent.MOUSE_CLICKED == id ? 2 : 1, false, MouseEvent.BUTTON1)));
	Idle();
}

static void
Release(Component c) throws Exception
{
	Mouse(c, MouseEvent.MOUSE_RELEASED, 0);
}

/**
 * Selects rows as the user's click does, the release telling the panel.
 */
static void
Select(javax.swing.JTable table, int first, int last) throws Exception
{
	SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(first, last));
	Release(table);
}

static JDialog
Dialog() throws Exception
{
	for (int tries = 0; tries < 100; tries++) {
	    for (Window w : Window.getWindows())
		if (w instanceof JDialog && w.isShowing())
		    return (JDialog)w;
	    Thread.sleep(50);
	    }
	throw new AssertionError("no dialog");
}

static boolean
DialogShown() throws Exception
{
	Idle();
	for (Window w : Window.getWindows())
	    if (w instanceof JDialog && w.isShowing())
		return true;
	return false;
}

@SuppressWarnings("unchecked")
static <T> T
Find(Container c, Class<T> cls)
{
	for (Component child : c.getComponents()) {
	    if (cls.isInstance(child))
		return (T)child;
	    T found = child instanceof Container ? Find((Container)child, cls) : null;
	    if (null != found)
		return found;
	    }
	return null;
}

/**
 * Fills the open dialog's text field (unless text is null) and presses the named button; gives
 * back the dialog's title and text field, or its message.
 */
static String
Answer(String text, String button) throws Exception
{
	JDialog dialog = Dialog();
	String[] shown = new String[1];
	SwingUtilities.invokeAndWait(() -> {
	    JTextField field = Find(dialog, JTextField.class);
	    JOptionPane pane = Find(dialog, JOptionPane.class);
	    shown[0] = dialog.getTitle() + ": " + (null != pane ? pane.getMessage() : field.getText());
	    if (null != text)
		field.setText(text);
	    Click(dialog, button);
	    });
	Idle();
	return shown[0];
}

static void
Click(Container c, String button)
{
	for (Component child : c.getComponents()) {
	    if (child instanceof AbstractButton && button.equals(((AbstractButton)child).getText()))
		((AbstractButton)child).doClick();
	    else if (child instanceof Container)
		Click((Container)child, button);
	    }
}

}
