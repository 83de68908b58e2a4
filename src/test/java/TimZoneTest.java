/*
 * Drives the TimZone panel against the stub appliance. It covers showing the appliance clock and
 * zone list, and setting date, time and zone, with status lines written to the page's UpdateStatus
 * frame and the zone saved on close. It also covers the order of input checks, a save with no
 * zones, a logged-out session and the fallback to this machine's clock. Enter fills the controls
 * on the event thread; SetNow fires the Set button later, so a modal message box cannot block the
 * test.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class TimZoneTest extends PanelHarness
{

static void
Enter(TimZone panel, int year, int month, int day, String hour, String minute) throws Exception
{
	SwingUtilities.invokeAndWait(() -> {
	    // Year items are matched as strings; month and day are chosen by zero-based index.
	    panel.m_DateField.m_ComboYear.setSelectedItem("" + year);
	    panel.m_DateField.m_ComboMonth.setSelectedIndex(month - 1);
	    panel.m_DateField.m_ComboDay.setSelectedIndex(day - 1);
	    panel.m_TextTimeHr.setText(hour);
	    panel.m_TextTimeMin.setText(minute);
	    });
}

static void
SetNow(TimZone panel) throws Exception
{
	SwingUtilities.invokeLater(() -> panel.m_ButtonSet.dispatchEvent(
		new ActionEvent(panel.m_ButtonSet, ActionEvent.ACTION_PERFORMED, "")));
	Idle();
}

@Test
public void
ShowsTheApplianceClockAndSetsDateTimeAndZone() throws Exception
{
	// The appliance clock runs about three hours ahead, at half past, so the hour holds.
	Calendar appliance = new GregorianCalendar(m_Server.m_Zone);
	// At 14:10 the offset is (210 - 10) minutes, so the appliance reads 17:30 and the hour stays
	// put for thirty minutes of test run.
	m_Server.m_lClockOffset = (3 * 60 + 30 - appliance.get(Calendar.MINUTE)) * 60000L;
	appliance.setTimeInMillis(appliance.getTimeInMillis() + m_Server.m_lClockOffset);
	TimZone panel = Open("TimZone", "NodeID=TimZone");
	assertEquals(String.format("%02d", appliance.get(Calendar.HOUR_OF_DAY)), panel.m_TextTimeHr.getText());
	assertEquals(5, panel.m_ComboTimeZone.getItemCount());
	assertEquals("Europe/London", panel.m_ComboTimeZone.getSelectedItem());

	Enter(panel, 2030, 6, 15, "07", "05");
	SwingUtilities.invokeAndWait(() -> panel.m_ComboTimeZone.setSelectedItem("Asia/Tokyo"));
	SetNow(panel);
	// Month, hour and minute appear unpadded, as in 2030-6-15 and 7:5.
	assertTrue(m_Out.toString().contains("page: window.UpdateStatus.document.open()\n"
		+ "page: window.UpdateStatus.document.writeln(\"Date set to 2030-6-15<br>\")\n"
		+ "page: window.UpdateStatus.document.writeln(\"Time set to 7:5<br>\")\n"
		+ "page: window.UpdateStatus.document.writeln(\"Time zone set to Asia/Tokyo<br>\")\n"
		+ "page: window.UpdateStatus.document.close()\n"));
	Close();
	assertTrue(Fragment("TimZone").contains("<CurrentTimeZone>Asia/Tokyo</CurrentTimeZone>"));

	// Reopening reads the appliance clock that the save moved, so the hour field shows 07.
	TimZone again = Open("TimZone", "NodeID=TimZone");
	assertEquals("07", again.m_TextTimeHr.getText());
	assertEquals("2030 6 15", again.m_DateField.getYear() + " " + again.m_DateField.getMonthNumber() + " "
		+ again.m_DateField.getDay());
	assertEquals("Asia/Tokyo", again.m_ComboTimeZone.getSelectedItem());
}

@Test
public void
ImpossibleDateTurnsYellowAndEachCheckStopsTheSaveInOrder() throws Exception
{
	TimZone panel = Open("TimZone", "NodeID=TimZone");
	Color normal = panel.m_DateField.m_ComboDay.getBackground();
	// 2027 is not a leap year, so 29 February turns the day combo yellow; 2028 is, so the colour
	// returns.
	Enter(panel, 2027, 2, 29, "x", "00");
	assertEquals(Color.yellow, panel.m_DateField.m_ComboDay.getBackground());
	SetNow(panel);
	assertEquals("Date and time: " + panel.LoadString("InvalidDate"), Answer(null, "OK"));

	Enter(panel, 2028, 2, 29, "x", "00");
	assertEquals(normal, panel.m_DateField.m_ComboDay.getBackground());
	SetNow(panel);
	assertEquals("Date and time: " + panel.LoadString("InvalidFormat"), Answer(null, "OK"));

	Enter(panel, 2028, 2, 29, "24", "x");
	SetNow(panel);
	assertEquals("Date and time: " + panel.LoadString("InvalidFormat"), Answer(null, "OK"));

	// Both values are out of range, but InvalidHour is reported, so the hour is checked before the
	// minute.
	Enter(panel, 2028, 2, 29, "24", "60");
	SetNow(panel);
	assertEquals("Date and time: " + panel.LoadString("InvalidHour"), Answer(null, "OK"));

	Enter(panel, 2028, 2, 29, "23", "60");
	SetNow(panel);
	assertEquals("Date and time: " + panel.LoadString("InvalidMinute"), Answer(null, "OK"));
	// None of the rejected attempts wrote to the status frame or moved the appliance clock.
	assertFalse(m_Out.toString().contains("page:"));
	assertEquals(0, m_Server.m_lClockOffset);
}

@Test
public void
ListsZonesBeforeTheCurrentOneAndReportsASaveThatFails() throws Exception
{
	// The current zone sits between zone entries, yet all three zones are listed and the current
	// one is selected.
	m_Server.m_Fragments.put("TimZone", "<TimZone><TimeZone><Code>UTC</Code></TimeZone><TimeZone><Code>Europe/Berlin</Code>"
		+ "</TimeZone><CurrentTimeZone>Europe/Berlin</CurrentTimeZone><TimeZone><Code>Asia/Tokyo</Code></TimeZone></TimZone>");
	TimZone panel = Open("TimZone", "NodeID=TimZone");
	assertEquals(3, panel.m_ComboTimeZone.getItemCount());
	assertEquals("Europe/Berlin", panel.m_ComboTimeZone.getSelectedItem());
	Close();

	// With no zone to choose the save cannot be sent, and the user is told so.
	m_Server.m_Fragments.put("TimZone", "<TimZone><CurrentTimeZone>UTC</CurrentTimeZone></TimZone>");
	panel = Open("TimZone", "NodeID=TimZone");
	SetNow(panel);
	assertEquals("Date and time: " + panel.LoadString("SaveFailed"), Answer(null, "OK"));
	assertEquals(0, m_Server.m_lClockOffset);
}

@Test
public void
LoggedOutSavesNothingAndShowsNothing() throws Exception
{
	// The login check fails, so Set shows no box, writes no status and leaves the clock unset.
	m_Server.m_bLoggedOut = true;
	TimZone panel = Open("TimZone", "NodeID=TimZone");
	Enter(panel, 2030, 6, 15, "07", "05");
	SetNow(panel);
	assertFalse(DialogShown());
	assertFalse(m_Out.toString().contains("page:"));
	assertEquals(0, m_Server.m_lClockOffset);
}

@Test
public void
WithoutTheApplianceClockShowsThisMachinesClock() throws Exception
{
	m_Server.m_Server.stop(0);
	// Reading the hour both before and after opening covers an hour boundary crossed in between.
	String before = String.format("%02d", new GregorianCalendar().get(Calendar.HOUR_OF_DAY));
	TimZone panel = Open("TimZone", "NodeID=TimZone");
	String after = String.format("%02d", new GregorianCalendar().get(Calendar.HOUR_OF_DAY));
	assertTrue(panel.m_TextTimeHr.getText().equals(before) || panel.m_TextTimeHr.getText().equals(after));
	assertTrue(m_Out.toString().contains("Cannot get appliance time"));
}

}
