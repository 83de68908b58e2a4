// Stand-in for the browser's JavaScript bridge (the Java Plug-in's netscape.javascript.JSObject):
// there is no page here, so each thing the page is asked to do is printed as "page: ...".
package netscape.javascript;

import java.applet.Applet;

public class JSObject
{

String	m_strPath;

JSObject(String strPath)
{
	m_strPath = strPath;
}

public static JSObject
getWindow(Applet applet) throws JSException
{
	return new JSObject("window");
}

public Object
getMember(String name) throws JSException
{
	return new JSObject(m_strPath + "." + name);
}

public Object
call(String method, Object[] args) throws JSException
{
	StringBuilder str = new StringBuilder();
	for (Object arg : args)
	    str.append(str.length() == 0 ? "" : ", ").append(arg instanceof String ? "\"" + arg + "\"" : arg);
	System.out.println("page: " + m_strPath + "." + method + "(" + str + ")");
	return null;
}

public Object
eval(String script) throws JSException
{
	System.out.println("page: " + script);
	return null;
}

}
