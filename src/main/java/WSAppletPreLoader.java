/*
 * Applet that sets its background on start, then builds one instance of each listed panel class in
 * turn and hands it to XMLDXAppletBase.ReleaseConstructorLock, writing a line to standard error
 * before each. Once all have been built, it runs script in the hosting page through LiveConnect.
 * The script enables the LogOn form's submit1 button and sets its label from the page variable
 * szLogOn.
 */
import java.awt.Color;

import javax.swing.JApplet;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class WSAppletPreLoader
	extends JApplet
{

public void
init()
{
	Color	col		= new
		  Color(16773053);

	// Set the content panel background color
	getContentPane().setBackground(col);

	System.err.println("WSAppletPreLoader::init() Preloading BlackHoleList");
	XMLDXAppletBase.ReleaseConstructorLock(new BlackHoleList());

	System.err.println("WSAppletPreLoader::init() Preloading ChannelFilter");
	XMLDXAppletBase.ReleaseConstructorLock(new ChannelFilter());

	System.err.println("WSAppletPreLoader::init() Preloading ContentScanning");
	XMLDXAppletBase.ReleaseConstructorLock(new ContentScanning());

	System.err.println("WSAppletPreLoader::init() Preloading DateField");
	XMLDXAppletBase.ReleaseConstructorLock(new DateField());

	System.err.println("WSAppletPreLoader::init() Preloading DeferredEmailMan");
	XMLDXAppletBase.ReleaseConstructorLock(new DeferredEmailMan());

	System.err.println("WSAppletPreLoader::init() Preloading EmailChannel");
	XMLDXAppletBase.ReleaseConstructorLock(new EmailChannel());

	System.err.println("WSAppletPreLoader::init() Preloading LogChannel");
	XMLDXAppletBase.ReleaseConstructorLock(new LogChannel());

	System.err.println("WSAppletPreLoader::init() Preloading NetObjectList");
	XMLDXAppletBase.ReleaseConstructorLock(new NetObjectList());

	System.err.println("WSAppletPreLoader::init() Preloading QuarantineMan");
	XMLDXAppletBase.ReleaseConstructorLock(new QuarantineMan());

	System.err.println("WSAppletPreLoader::init() Preloading SNMPChannel");
	XMLDXAppletBase.ReleaseConstructorLock(new SNMPChannel());

	System.err.println("WSAppletPreLoader::init() Preloading TimZone");
	XMLDXAppletBase.ReleaseConstructorLock(new TimZone());

	System.err.println("WSAppletPreLoader::init() Preloading URLList");
	XMLDXAppletBase.ReleaseConstructorLock(new URLList());

	System.err.println("WSAppletPreLoader::init() Preloading NetObjectList");
	XMLDXAppletBase.ReleaseConstructorLock(new NetObjectList());

	// Reached only after every construction above has returned. The constructors sit outside this
	// try, so one that throws ends init and leaves the button in its prior state.
	try {
	    JSObject window = JSObject.getWindow(this);
	    // eval runs in the page's JavaScript, so the form, the field and szLogOn must exist there;
	    // a missing one raises JSException, which is only logged.
	    window.eval("document.LogOn.submit1.disabled=false");
	    window.eval("document.LogOn.submit1.value=szLogOn");
	    }
	catch (JSException jse) {
	    System.err.println("WSAppletPreLoader:: Caught JSObject:"+jse.getMessage());
	    }
	catch (Exception e) {
	    System.out.println("WSAppletPreLoader:: Caught an exception");
	    }
}

}
