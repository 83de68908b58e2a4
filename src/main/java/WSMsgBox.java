import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Modal message boxes: type 1 shows a message with OK, type 2 asks Yes or No.
 */
public class WSMsgBox
{

/**
 * true for OK or Yes.
 */
public static boolean
MessageBox(Component panel, String title, String text, int type)
{
	if (2 == type)
	    return JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(panel, text, title,
		    JOptionPane.YES_NO_OPTION);
	JOptionPane.showMessageDialog(panel, text, title, JOptionPane.INFORMATION_MESSAGE);
	return true;
}

}
