/*
 * Static helpers shared by the panels: a panel background, console dumps and child removal for DOM
 * nodes, a login check against the appliance's servlet, and writes into a named frame of the
 * hosting page through JSObject. OpenFrame, then WriteLnToFrame once per line, then CloseFrame map
 * to that frame document's open, writeln and close.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import netscape.javascript.JSObject;

import org.w3c.dom.Node;

/**
 * Helpers shared by the panels.
 */
public class AppletUtils
{

public static void
SetDefaultAppearance(Container c)
{
	c.setBackground(new Color(16773053));
}

public static void
SendNodeInfoToConsole(Node node)
{
	System.out.println("Node " + node.getNodeName() + ": " + node.getNodeValue());
}

public static void
RemoveChildren(Node node)
{
	// Each removal makes the next child the first, so the loop ends only when the node has no
	// children left.
	while (null != node.getFirstChild())
	    node.removeChild(node.getFirstChild());
}

/**
 * Asks the appliance whether the user is still logged on; false on any failure.
 */
public static boolean
CheckLoginStatus(String codeBase)
{
	try (BufferedReader in = new BufferedReader(new InputStreamReader(
		new URL(codeBase + "servlet/WSMISClet?Type=CHECK_LOGIN").openStream()))) {
	    // Only the first response line counts, and it must equal TRUE exactly; an empty response
	    // reads null and gives false.
	    return "TRUE".equals(in.readLine());
	    }
	catch (Exception e) {
	    return false;
	    }
}

/**
 * The document of the page's frame of that name.
 */
static JSObject
FrameDocument(Applet applet, String frame)
{
	return (JSObject)((JSObject)JSObject.getWindow(applet).getMember(frame)).getMember("document");
}

public static void
OpenFrame(Applet applet, String frame)
{
	FrameDocument(applet, frame).call("open", new Object[0]);
}

public static void
WriteLnToFrame(Applet applet, String frame, String line)
{
	FrameDocument(applet, frame).call("writeln", new Object[] { line });
}

public static void
CloseFrame(Applet applet, String frame)
{
	FrameDocument(applet, frame).call("close", new Object[0]);
}

}
