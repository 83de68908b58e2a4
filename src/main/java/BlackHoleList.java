/**
 * Console panel that the pre-loader constructs; nothing here calls more of it.
 */
public class BlackHoleList extends XMLDXAppletBase
{
}
