import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Reads and writes a panel's XML fragment through the appliance's XMLDX servlet.
 */
public class XMLDX
{

XMLDXAppletBase	m_Applet;
String		m_strError = "";

XMLDX(XMLDXAppletBase applet)
{
	m_Applet = applet;
}

public String
GetErrorText()
{
	return m_strError;
}

/**
 * A null strURL means the panel's code base, a null strNodeID its NodeID parameter; non-null
 * strParams are appended to the query.
 */
private HttpURLConnection
Open(String strURL, String strNodeID, String strParams) throws Exception
{
	if (null == strURL)
	    strURL = m_Applet.getCodeBase().toString();
	if (null == strNodeID)
	    strNodeID = m_Applet.getParameter("NodeID");
	String query = strURL + "servlet/XMLDX?NodeID=" + URLEncoder.encode(strNodeID, "UTF-8");
	if (null != strParams)
	    query += "&" + strParams;
	HttpURLConnection con = (HttpURLConnection)new URL(query).openConnection();
	con.setUseCaches(false);
	return con;
}

/**
 * Returns the fragment, or null with the reason in GetErrorText().
 */
public Document
GetFragment(String strURL, String strNodeID, String strParams)
{
	try {
	    HttpURLConnection con = Open(strURL, strNodeID, strParams);
	    if (HttpURLConnection.HTTP_OK != con.getResponseCode()) {
		m_strError = "XMLDX: " + con.getURL() + " gave " + con.getResponseCode();
		return null;
		}
	    try (InputStream in = con.getInputStream()) {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
	    }
	catch (Exception e) {
	    m_strError = "XMLDX: " + e;
	    return null;
	    }
}

/**
 * Posts the document as the fragment; false with the reason in GetErrorText() on failure.
 */
public boolean
PutFragment(Document doc, String strURL, String strNodeID, String strParams)
{
	if (null == doc) {
	    m_strError = "XMLDX: no document to write";
	    return false;
	    }
	try {
	    HttpURLConnection con = Open(strURL, strNodeID, strParams);
	    con.setDoOutput(true);
	    con.setRequestMethod("POST");
	    con.setRequestProperty("Content-Type", "text/xml");
	    try (OutputStream out = con.getOutputStream()) {
		TransformerFactory.newInstance().newTransformer().transform(
			new DOMSource(doc), new StreamResult(out));
		}
	    if (HttpURLConnection.HTTP_OK == con.getResponseCode())
		return true;
	    m_strError = "XMLDX: " + con.getURL() + " gave " + con.getResponseCode();
	    }
	catch (Exception e) {
	    m_strError = "XMLDX: " + e;
	    }
	return false;
}

}
