/*
 * Builds a panel for reading and setting the appliance's date, time and time zone. init asks the
 * WSMISClet servlet for a serialized GregorianCalendar, falls back to the client clock, and fills
 * the hour, minute and date fields from it. DoDataExchange loads an XML fragment: its TimeZone
 * elements fill the combo, and its CurrentTimeZone text node is kept in m_CurrentZone. Pressing
 * the Set button checks the fields, writes the chosen zone into that node, sends every value to
 * the servlet as query parameters and streams the reply into a status frame.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class TimZone extends XMLDXAppletBase implements ActionListener
{

public void
init(){
	
	// Stays null unless the servlet reply yields a calendar; the null check after the try then
	// picks the fallback.
	GregorianCalendar cal = null;
	String base = null;

	super.init();
    
	// With no layout manager, components keep whatever bounds they are given, as SetBounds does
	// for the text fields and combo.
	getContentPane().setLayout(null);

	SetDimensions();
	
	// Get the date/time info
	base = encodeParameter(base,"Type","READ_DATE_TIME");
	URL url;
	try {
	   url = new URL(base);
	     
                    URLConnection con= url.openConnection();   
                    if (con != null){
                            con.setDoInput(true); 
                            con.setUseCaches(false);
                            // Turning off caching and sending a zero if-modified-since ask for a
                            // fresh reply each time the panel starts.
                            con.setIfModifiedSince(0);
                            // The filter admits only primitive arrays and Calendar or TimeZone
                            // classes and their subclasses. Any other class in the stream throws
                            // InvalidClassException, which the IOException handler swallows, so
                            // cal stays null and the client clock is used.
                            try (ObjectInputStream obj = new ObjectInputStream(con.getInputStream()) {
                                    protected Class<?> resolveClass(ObjectStreamClass desc)
                                            throws IOException, ClassNotFoundException {
                                            Class<?> c = super.resolveClass(desc);
                                            if (c.isArray() && c.getComponentType().isPrimitive())
                                                    return c;
                                            if (Calendar.class.isAssignableFrom(c)
                                                || TimeZone.class.isAssignableFrom(c))
                                                    return c;
                                            throw new InvalidClassException(desc.getName(),
                                                    "unexpected class in date/time stream");
                                    }
                            }) {
                                    cal = (GregorianCalendar)obj.readObject();
                            }
                    }               
         }
        catch(MalformedURLException e){
        }
        catch(IOException e) {
        }
        catch(ClassNotFoundException e) {
        }

	// Reached after any failure above, including a malformed URL, a null connection or an empty or
	// unreadable reply.
	if (null == cal) {
		System.out.println("Cannot get appliance time defaulting to client time");
		
		cal = new GregorianCalendar(TimeZone.getDefault());
		cal.setTime(new Date());
	}

	m_LabelTime = GetJLabel("lblTime");
	getContentPane().add(m_LabelTime);
	m_TextTimeHr = new JTextField();
	SetBounds(m_TextTimeHr,"textHr");
	getContentPane().add(m_TextTimeHr);
	m_TextTimeMin = new JTextField();
	SetBounds(m_TextTimeMin,"textMin");
	getContentPane().add(m_TextTimeMin);
	m_LabelTimeColon = GetJLabel("lblColon");
	getContentPane().add(m_LabelTimeColon);

	m_LabelDate = GetJLabel("lblDate");
	getContentPane().add(m_LabelDate);
	// cal is passed in, the same calendar the hour and minute fields are filled from below.
	m_DateField = new SetDateField(getContentPane(),this,null,
					"FldDate",cal);
	
	m_LabelTimeZone = GetJLabel("lblTimeZone");
	getContentPane().add(m_LabelTimeZone);
	// The combo box items get loaded by DoDataExchange
	m_ComboTimeZone = new JComboBox();
	SetBounds(m_ComboTimeZone, "comboTimeZone");
	getContentPane().add(m_ComboTimeZone);

	m_ButtonSet = GetButton("butSetNow");
	m_ButtonSet.addActionListener(this);
	getContentPane().add(m_ButtonSet);

	// HOUR runs 0..11, so PM adds 12 to give a 24-hour value: 3 PM gives 3 + 12 = 15, noon gives 0
	// + 12 = 12, and midnight stays 0. Values under 10 are padded, so 9 shows as 09.
	int hr = cal.get(Calendar.HOUR);
	if (cal.get(Calendar.AM_PM) == Calendar.PM) hr += 12;

	if(hr < 10)
	     m_TextTimeHr.setText("0" + hr);
	else
             m_TextTimeHr.setText("" + hr);
	
	
	if(cal.get(Calendar.MINUTE) < 10)
             m_TextTimeMin.setText("0" + cal.get(Calendar.MINUTE));
	else
	     m_TextTimeMin.setText("" + cal.get(Calendar.MINUTE));

        AppletUtils.SetDefaultAppearance(getContentPane());

	SetModified(false); // no changes made yet
	}

/**
 * Builds the query one pair per call. A null base starts from the applet's code base plus
 * servlet/WSMISClet?, otherwise an & is appended. Only the value is URL-encoded, so keys must
 * already be URL-safe. Example: encodeParameter(null, Type, READ_DATE_TIME) gives the code base +
 * servlet/WSMISClet?Type=READ_DATE_TIME, and a further call with Day and 7 appends &Day=7.
 */
public String encodeParameter(String base, String key, String param){
	String ret = null;
	if(base ==null)
		ret = getCodeBase().toString() + "servlet/WSMISClet?";
	else
		ret = base + "&";
	ret = ret + key + "=";
	ret = ret + URLEncoder.encode(param);
	return ret;
	}

/**
 * Shows the TimeError title with the message loaded for key; actionPerformed uses it for each
 * rejected input.
 */
public void incorrectDateFormat(String key){
	WSMsgBox.MessageBox(this,
			    LoadString("TimeError"),
			    LoadString(key),
			    1);
	}

public void actionPerformed(ActionEvent e)
    {
	String base = null;

    if ((e.getSource() == m_ButtonSet))
	{
	try{
		getParameter("CODEBASE");
		// When the login check fails, nothing is sent and no message is shown.
		if(AppletUtils.CheckLoginStatus(getCodeBase().toString())){
			// The date is checked first, so a bad date is reported even when the hour or minute
			// are also wrong.
			if(!m_DateField.isValid()){
	    		    incorrectDateFormat("InvalidDate");
            		    return;
			    }

		
			Calendar		dt = m_DateField.getDate();
	    		
			String timeZone =
				(String)m_ComboTimeZone.getSelectedItem();
			// Keeps m_Document in step with the chosen zone for DoDataExchange(false); without
			// such a node, only the servlet hears of the change.
			if (null != m_CurrentZone)
			    m_CurrentZone.setNodeValue(timeZone);
			
			//Save the date/time
			int day = dt.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH counts from 0, so adding 1 sends January as 1 and December as 12.
			int month = dt.get(Calendar.MONTH) + 1;
			int year = dt.get(Calendar.YEAR);

			//  First use WSMISClet for saving the date and time
			base = encodeParameter(base,"Type","SAVE_DATE_TIME");			
			base = encodeParameter(base,"Day",""+ day);
			base = encodeParameter(base,"Month",""+ month);
			base = encodeParameter(base,"Year",""+ year);

			int hour,min;
			// A blank or non-numeric field such as 7a fails here and is reported as InvalidFormat;
			// leading zeros are accepted, so 09 parses as 9.
			try{
         	    	    hour = Integer.parseInt(m_TextTimeHr.getText());
             		    min = Integer.parseInt(m_TextTimeMin.getText());
                	}
             		catch(Exception fe){
	    		    incorrectDateFormat("InvalidFormat");
			    return;
                	}
             		// check if the hour is outside 0..23
             		if((hour < 0) || (hour > 23)) {
	    		    incorrectDateFormat("InvalidHour");
             		    return;
                	}
             		// check if the min is outside 0..59
             		if((min < 0) || (min > 59) ) {
	    		    incorrectDateFormat("InvalidMinute");
             		    return;
            		}
			// Form a new url even if the user has not changed the time zone
                        base = encodeParameter(base,"Hour",""+ hour);
                        base = encodeParameter(base,"Minute",""+ min);             
	    		base = encodeParameter(base,"TimeZone",timeZone);             
	    		// Every value check has passed by now; a failure to connect or read from here on
	    		// lands in the SaveFailed handler.
	    		URL url = new URL(base);
                            URLConnection con = url.openConnection();
                            if (con != null){
                                    con.setDoInput(true);
                                    con.setUseCaches(false);
                                    con.setIfModifiedSince(0);
                                    con.setRequestProperty("Content-Type","text/html");
                                    // Each line of the servlet reply is copied into the status
                                    // frame, which closes once the reply ends or its reading fails.
                                    InputStream str = con.getInputStream();                        
                                    AppletUtils.OpenFrame(this,"UpdateStatus");
                                    BufferedReader din = new BufferedReader(
                                                    new InputStreamReader(str));
                                    String line;
                                    try {
                                            while ((line = din.readLine()) != null) {
                                                    AppletUtils.WriteLnToFrame(this,"UpdateStatus",line);
                                            }
                                    } finally {
                                            din.close();
                                            AppletUtils.CloseFrame(this,"UpdateStatus");
                                    }
                                    }
			    SetModified(true);
		}
                    /*otherwise the login status has changed*/
	    } catch (Exception esave) {
		// Covers a malformed URL, connection and read failures, and anything else thrown above,
		// all shown as SaveFailed.
		WSMsgBox.MessageBox(this, LoadString("TimeError"), LoadString("SaveFailed"), 1);
	    }
    	}
    }

/**
 * true loads the fragment and fills the combo; false writes m_Document back with PutFragment,
 * including any zone stored by actionPerformed. If the load returns null, Populate returns at once
 * and the combo stays empty.
 */
void
DoDataExchange(boolean toXMLDX)
{
	if (toXMLDX) {
		// We load from the distiller
		m_Document =
			GetXMLDX().GetFragment(null,null,null);
		Populate();
		}
	else {
	    GetXMLDX().PutFragment(m_Document,null,null,null);
	    }
}


private void
SaveDoc()
{
}

/**
 * Returns the first direct child with the given name, or null when node is null or has no such
 * child. Accepting null lets calls chain, so a missing Code element makes the following #text
 * lookup return null too.
 */
private Node
FindNodeName(Node node, String name)
{
	if (null == node)
	    return null;
	Node child = node.getFirstChild();

	while (null != child && !child.getNodeName().equals(name))
	    child = child.getNextSibling();

	return child;
}


/**
 * Fills the zone combo from the Code text of TimeZone elements and remembers the CurrentTimeZone
 * text node in m_CurrentZone.
 */
private void
Populate()
{
	String	strCurrentZone = null;

	if (null == m_Document)
	    return;

	String strZone = null;
	Node main = m_Document.getDocumentElement();

	for(Node ptr = main.getFirstChild();
			 null != ptr;
			 ptr = ptr.getNextSibling()) {
		String nodename = ptr.getNodeName();
		// Each TimeZone element adds its Code text as one combo item; one with no Code child or no
		// text is skipped.
		if (0 == nodename.compareTo(strTimeZone)) {
			Node code = FindNodeName(ptr,"Code");
			Node text = FindNodeName(code,"#text");
			if (null != text) {
				strZone = text.getNodeValue();
				m_ComboTimeZone.addItem(strZone);
				if (null != strCurrentZone && strZone.equals(strCurrentZone))
				    m_ComboTimeZone.setSelectedItem(strZone);
			}
		}
		else
		if (0 == nodename.compareTo(strCurrentTimeZone)) {
			// Keeps the text node itself rather than its value, so actionPerformed can change it
			// in place.
			m_CurrentZone = FindNodeName(ptr,"#text");
			if (m_CurrentZone != null)
			    strCurrentZone = m_CurrentZone.getNodeValue();
			// Zones listed before the current one are selected here, later ones as they are added.
			if (null != strCurrentZone)
			    m_ComboTimeZone.setSelectedItem(strCurrentZone);
		}
	}
}


/**
 * Returning false from the old AWT handleEvent reports the event as not handled here; the Swing
 * listener actionPerformed does the work.
 */
public boolean handleEvent(Event evt)
	{
	    return false;
	}


JLabel		m_LabelTime;
JLabel		m_LabelTimeColon;
JLabel		m_LabelDate;
JLabel		m_LabelTimeZone;
JComboBox	m_ComboTimeZone;
JTextField	m_TextTimeHr;
JTextField	m_TextTimeMin;
Button		m_ButtonSet;
SetDateField 	m_DateField;

/**
 * Set by DoDataExchange(true) and written back by DoDataExchange(false); null until the first
 * load.
 */
Document m_Document = null;
/**
 * The CurrentTimeZone text node found by Populate and updated by actionPerformed; stays null when
 * the document has none.
 */
Node m_CurrentZone = null;

static String strTimeZone = "TimeZone";
static String strCurrentTimeZone = "CurrentTimeZone";
}
