import java.awt.Color;

import javax.swing.JApplet;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * Applet that constructs each configuration panel once, then enables the logon button in the
 * hosting page.
 */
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
	// Each panel is constructed, passed to ReleaseConstructorLock and then dropped; no reference
	// is kept.
	BlackHoleList PreLoad1 = new BlackHoleList();
	XMLDXAppletBase.ReleaseConstructorLock(PreLoad1);
	PreLoad1 = null;

	System.err.println("WSAppletPreLoader::init() Preloading ChannelFilter");
	ChannelFilter PreLoad2 = new ChannelFilter();
	XMLDXAppletBase.ReleaseConstructorLock(PreLoad2);
	PreLoad2 = null;

	System.err.println("WSAppletPreLoader::init() Preloading ContentScanning");
	ContentScanning PreLoad3 = new ContentScanning();
	XMLDXAppletBase.ReleaseConstructorLock(PreLoad3);
	PreLoad3 = null;

	System.err.println("WSAppletPreLoader::init() Preloading DateField");
	DateField PreLoad4 = new DateField();
	XMLDXAppletBase.ReleaseConstructorLock(PreLoad4);
	PreLoad4 = null;

	System.err.println("WSAppletPreLoader::init() Preloading DeferredEmailMan");
	DeferredEmailMan PreLoad5 = new DeferredEmailMan();
	XMLDXAppletBase.ReleaseConstructorLock(PreLoad5);
	PreLoad5 = null;

	System.err.println("WSAppletPreLoader::init() Preloading EmailChannel");
	EmailChannel PreLoad6 = new EmailChannel();
	XMLDXAppletBase.ReleaseConstructorLock(PreLoad6);
	PreLoad6 = null;

	System.err.println("WSAppletPreLoader::init() Preloading LogChannel");
	LogChannel PreLoad7 = new LogChannel();
	XMLDXAppletBase.ReleaseConstructorLock(PreLoad7);
	PreLoad7 = null;

	System.err.println("WSAppletPreLoader::init() Preloading NetObjectList");
	NetObjectList PreLoad8 = new NetObjectList();
	XMLDXAppletBase.ReleaseConstructorLock(PreLoad8);
	PreLoad8 = null;

	System.err.println("WSAppletPreLoader::init() Preloading QuarantineMan");
	QuarantineMan PreLoad9 = new QuarantineMan();
	XMLDXAppletBase.ReleaseConstructorLock(PreLoad9);
	PreLoad9 = null;

	System.err.println("WSAppletPreLoader::init() Preloading SNMPChannel");
	SNMPChannel PreLoad10 = new SNMPChannel();
	XMLDXAppletBase.ReleaseConstructorLock(PreLoad10);
	PreLoad10 = null;

	System.err.println("WSAppletPreLoader::init() Preloading TimZone");
	TimZone PreLoad11 = new TimZone();
	XMLDXAppletBase.ReleaseConstructorLock(PreLoad11);
	PreLoad11 = null;

	System.err.println("WSAppletPreLoader::init() Preloading URLList");
	URLList PreLoad12 = new URLList();
	XMLDXAppletBase.ReleaseConstructorLock(PreLoad12);
	PreLoad12 = null;

	System.err.println("WSAppletPreLoader::init() Preloading NetObjectList");
	NetObjectList PreLoad13 = new NetObjectList();
	XMLDXAppletBase.ReleaseConstructorLock(PreLoad13);
	PreLoad13 = null;

	// The logon button is enabled only after every panel above has been constructed. Its label
	// comes from the page's szLogOn variable.
	try {
	    JSObject window = JSObject.getWindow(this);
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
