/*
 * Checks that the preloader constructs the console panels in a fixed order and then enables the
 * log-on button. It also checks that the shared constructor lock makes a second construction wait
 * until its holder releases the lock.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class WSAppletPreLoaderTest extends PanelHarness
{

@Test(timeout = 30000)
public void
PreloadsEveryPanelThenEnablesLogOn() throws Exception
{
	ByteArrayOutputStream err = new ByteArrayOutputStream();
	PrintStream oldErr = System.err;
	System.setErr(new PrintStream(err, true));
	try {
	    Open("WSAppletPreLoader");
	    }
	finally {
	    // Restored in finally so that a failing Open does not leave later tests writing into the
	    // buffer.
	    System.setErr(oldErr);
	    }
	assertEquals("BlackHoleList ChannelFilter ContentScanning DateField DeferredEmailMan EmailChannel LogChannel "
		+ "NetObjectList QuarantineMan SNMPChannel TimZone URLList NetObjectList",
		err.toString().replace("WSAppletPreLoader::init() Preloading ", "").trim().replaceAll("\\s+", " "));
	assertEquals("page: document.LogOn.submit1.disabled=false\npage: document.LogOn.submit1.value=szLogOn\n",
		m_Out.toString());
	assertTrue(m_Host.m_Frame.isShowing());
}

@Test(timeout = 30000)
public void
ConstructorLockWaitsForTheHolderAndIsGivenBackOnce() throws Exception
{
	URLList first = new URLList();
	Thread second = new Thread(() -> XMLDXAppletBase.ReleaseConstructorLock(new URLList()));
	second.start();
	second.join(500);
	assertTrue(second.isAlive());
	XMLDXAppletBase.ReleaseConstructorLock(first);
	second.join();

	URLList third = new URLList();
	// A release by a panel that no longer holds the lock leaves the holder unchanged.
	XMLDXAppletBase.ReleaseConstructorLock(first);
	assertSame(third, XMLDXAppletBase.g_LockHolder);
	XMLDXAppletBase.ReleaseConstructorLock(third);
}

}
