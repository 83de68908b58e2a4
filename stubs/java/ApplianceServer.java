// Stand-in for the appliance's web server: serves servlet/XMLDX (the configuration fragments,
// seeded from DATADIR/<NodeID>.xml and kept in memory) and servlet/WSMISClet (the clock, kept as
// this machine's clock plus an offset, in a zone). Sign-in is not rebuilt: it answers logged on,
// or logged out when started with "loggedout".
// Usage: ApplianceServer PORT DATADIR [loggedout]
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ApplianceServer
{

Map<String,String>	m_Fragments = new HashMap<String,String>();
boolean			m_bLoggedOut;
long			m_lClockOffset = 0;
TimeZone		m_Zone = TimeZone.getDefault();
HttpServer		m_Server;

public
ApplianceServer(int port, File dataDir, boolean bLoggedOut) throws IOException
{
	m_bLoggedOut = bLoggedOut;
	for (File file : dataDir.listFiles((dir, name) -> name.endsWith(".xml")))
	    m_Fragments.put(file.getName().replaceAll("\\.xml$", ""),
		    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	m_Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
	m_Server.createContext("/servlet/XMLDX", this::XMLDX);
	m_Server.createContext("/servlet/WSMISClet", this::WSMISClet);
	m_Server.start();
}

public int
GetPort()
{
	return m_Server.getAddress().getPort();
}

static Map<String,String>
Query(HttpExchange exchange)
{
	Map<String,String> query = new HashMap<String,String>();
	String raw = exchange.getRequestURI().getRawQuery();
	if (null != raw)
	    for (String pair : raw.split("&")) {
		int eq = pair.indexOf('=');
		if (eq > 0)
		    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	return query;
}

static void
Reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException
{
	exchange.getResponseHeaders().set("Content-Type", type);
	exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
	try (OutputStream out = exchange.getResponseBody()) {
	    out.write(body);
	    }
}

void
XMLDX(HttpExchange exchange) throws IOException
{
	String node = Query(exchange).get("NodeID");
	if ("POST".equals(exchange.getRequestMethod())) {
	    String xml = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	    synchronized (m_Fragments) {
		m_Fragments.put(node, xml);
		}
	    System.out.println("POST XMLDX NodeID=" + node + ": " + xml);
	    Reply(exchange, 200, "text/plain", new byte[0]);
	    return;
	    }
	String xml;
	synchronized (m_Fragments) {
	    xml = m_Fragments.get(node);
	    }
	if (null == xml)
	    Reply(exchange, 404, "text/plain", ("no node " + node).getBytes(StandardCharsets.UTF_8));
	else
	    Reply(exchange, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
}

synchronized void
WSMISClet(HttpExchange exchange) throws IOException
{
	Map<String,String> query = Query(exchange);
	String type = query.get("Type");
	if ("CHECK_LOGIN".equals(type)) {
	    Reply(exchange, 200, "text/plain", (m_bLoggedOut ? "FALSE" : "TRUE").getBytes(StandardCharsets.UTF_8));
	    }
	else if ("READ_DATE_TIME".equals(type)) {
	    GregorianCalendar cal = new GregorianCalendar(m_Zone);
	    cal.setTimeInMillis(System.currentTimeMillis() + m_lClockOffset);
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
		out.writeObject(cal);
		}
	    Reply(exchange, 200, "application/octet-stream", bytes.toByteArray());
	    }
	else if ("SAVE_DATE_TIME".equals(type)) {
	    try {
		TimeZone zone = TimeZone.getTimeZone(query.get("TimeZone"));
		GregorianCalendar cal = new GregorianCalendar(zone);
		cal.clear();
		cal.set(Integer.parseInt(query.get("Year")), Integer.parseInt(query.get("Month")) - 1,
			Integer.parseInt(query.get("Day")), Integer.parseInt(query.get("Hour")),
			Integer.parseInt(query.get("Minute")));
		m_Zone = zone;
		m_lClockOffset = cal.getTimeInMillis() - System.currentTimeMillis();
		String reply = String.format("Date set to %s-%s-%s<br>%nTime set to %s:%s<br>%nTime zone set to %s<br>%n",
			query.get("Year"), query.get("Month"), query.get("Day"), query.get("Hour"),
			query.get("Minute"), zone.getID());
		System.out.print("SAVE_DATE_TIME: " + reply);
		Reply(exchange, 200, "text/html", reply.getBytes(StandardCharsets.UTF_8));
		}
	    catch (RuntimeException e) {
		Reply(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	    }
	else
	    Reply(exchange, 400, "text/plain", ("unknown Type " + type).getBytes(StandardCharsets.UTF_8));
}

public static void
main(String[] args) throws IOException
{
	ApplianceServer server = new ApplianceServer(Integer.parseInt(args[0]), new File(args[1]),
		args.length > 2 && "loggedout".equals(args[2]));
	System.out.println("ApplianceServer on port " + server.GetPort() + (server.m_bLoggedOut ? ", logged out" : ", logged on"));
}

}
