// Stand-in for the browser and its Java Plug-in: runs one panel in a window, the way a console
// page's <applet> tag would.
// Usage: AppletHost CODEBASE CLASS [name=value ...]
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletHost implements AppletStub
{

URL			m_CodeBase;
HashMap<String,String>	m_Params = new HashMap<String,String>();
Applet			m_Applet;
JFrame			m_Frame;

public boolean isActive() { return true; }
public URL getDocumentBase() { return m_CodeBase; }
public URL getCodeBase() { return m_CodeBase; }
public String getParameter(String name) { return m_Params.get(name); }
public AppletContext getAppletContext() { return null; }
public void appletResize(int width, int height) { m_Applet.setSize(width, height); }

/**
 * Constructs the panel, calls init() and start() on the event thread and shows it; closing the
 * window calls stop() and destroy().
 */
public static AppletHost
Open(String codeBase, String className, String... params) throws Exception
{
	AppletHost host = new AppletHost();
	host.m_CodeBase = new URL(codeBase);
	for (String param : params)
	    host.m_Params.put(param.substring(0, param.indexOf('=')), param.substring(param.indexOf('=') + 1));
	SwingUtilities.invokeAndWait(() -> {
	    try {
		host.m_Applet = (Applet)Class.forName(className).getDeclaredConstructor().newInstance();
		}
	    catch (ReflectiveOperationException e) {
		throw new RuntimeException(e);
		}
	    host.m_Applet.setStub(host);
	    host.m_Applet.setSize(400, 300);
	    host.m_Applet.init();
	    host.m_Applet.start();
	    host.m_Frame = new JFrame(className);
	    host.m_Frame.getContentPane().add(host.m_Applet);
	    host.m_Applet.setPreferredSize(host.m_Applet.getSize());
	    host.m_Frame.pack();
	    host.m_Frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    host.m_Applet.stop();
		    host.m_Applet.destroy();
		    host.m_Frame.dispose();
		    }
		});
	    host.m_Frame.setVisible(true);
	    });
	return host;
}

public static void
main(String[] args) throws Exception
{
	String[] params = java.util.Arrays.copyOfRange(args, 2, args.length);
	AppletHost host = Open(args[0], args[1], params);
	host.m_Frame.addWindowListener(new WindowAdapter() {
	    public void windowClosed(WindowEvent e) {
		System.exit(0);
		}
	    });
}

}
