// Stand-in for the Java Plug-in's netscape.javascript.JSException: what the page's JavaScript
// bridge throws.
package netscape.javascript;

public class JSException extends RuntimeException
{

public
JSException(String message)
{
	super(message);
}

}
