import java.awt.Button;
import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Base of the configuration panels: the constructor lock shared by all panels, the data exchange
 * with the appliance through XMLDX, and the strings and layout read from
 * <Class>.properties.
 */
public class XMLDXAppletBase extends JApplet
{

static Object		g_Lock = new Object();
static XMLDXAppletBase	g_LockHolder = null;
static HashMap<String,Properties> g_Resources = new HashMap<String,Properties>();

String		m_InternalName = "";
XMLDX		m_XMLDX;
boolean		m_bModified = false;

/**
 * Waits while another panel holds the constructor lock, then holds it until init() or
 * ReleaseConstructorLock gives it back.
 */
public
XMLDXAppletBase()
{
	synchronized (g_Lock) {
	    while (null != g_LockHolder) {
		try {
		    g_Lock.wait();
		    }
		catch (InterruptedException e) {
		    }
		}
	    g_LockHolder = this;
	    }
}

/**
 * Gives back the panel's hold on the constructor lock; a panel that no longer holds it changes
 * nothing.
 */
public static void
ReleaseConstructorLock(XMLDXAppletBase panel)
{
	synchronized (g_Lock) {
	    if (g_LockHolder == panel) {
		g_LockHolder = null;
		g_Lock.notifyAll();
		}
	    }
}

public void
init()
{
	ReleaseConstructorLock(this);
	m_InternalName = getParameter("InternalName");
	if (null == m_InternalName)
	    m_InternalName = "";
	m_XMLDX = new XMLDX(this);
}

public void
start()
{
	DoDataExchange(true);
}

public void
stop()
{
	if (m_bModified)
	    DoDataExchange(false);
}

/**
 * true loads the panel from the appliance, false writes it back. The base has nothing to exchange.
 */
void
DoDataExchange(boolean toXMLDX)
{
}

public void
SetModified(boolean bModified)
{
	m_bModified = bModified;
}

public XMLDX
GetXMLDX()
{
	return m_XMLDX;
}

public String
LoadString(String key)
{
	return LoadString(getClass().getName(), key);
}

/**
 * Reads key from <section>.properties; a missing file or key gives null.
 */
public String
LoadString(String section, String key)
{
	synchronized (g_Resources) {
	    Properties props = g_Resources.get(section);
	    if (null == props) {
		props = new Properties();
		try (InputStream in = XMLDXAppletBase.class.getResourceAsStream("/" + section + ".properties")) {
		    if (null != in)
			props.load(in);
		    }
		catch (IOException e) {
		    }
		g_Resources.put(section, props);
		}
	    return props.getProperty(key);
	    }
}

public int
LoadInteger(String key)
{
	return Integer.parseInt(LoadString(key).trim());
}

int[]
LoadIntegers(String key)
{
	String[] parts = LoadString(key).split(",");
	int[] values = new int[parts.length];
	for (int idx = 0; idx < parts.length; idx++)
	    values[idx] = Integer.parseInt(parts[idx].trim());
	return values;
}

/**
 * Places a control from its name_Bounds resource, "x,y,w,h".
 */
public void
SetBounds(Component c, String name)
{
	int[] b = LoadIntegers(name + "_Bounds");
	c.setBounds(b[0], b[1], b[2], b[3]);
}

public void
SetDimensions()
{
	int[] d = LoadIntegers("Dimensions");
	setSize(d[0], d[1]);
}

public JButton
GetJButton(String name)
{
	JButton button = new JButton(LoadString(name));
	SetBounds(button, name);
	return button;
}

public Button
GetButton(String name)
{
	Button button = new Button(LoadString(name));
	SetBounds(button, name);
	return button;
}

public JLabel
GetJLabel(String name)
{
	JLabel label = new JLabel(LoadString(name));
	SetBounds(label, name);
	return label;
}

}
