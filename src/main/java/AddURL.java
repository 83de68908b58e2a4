import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Dialog that adds or edits one entry: a text field with OK and Cancel, its strings and layout
 * read from the panel's resources under dlgEdit. NetObject adds its type combo to it.
 */
public class AddURL extends JDialog
{

String		m_strURL = "";
boolean		m_bNew = true;

XMLDXAppletBase	m_Panel;
JTextField	m_TextValue = new JTextField();
boolean		m_bOK = false;

public
AddURL(XMLDXAppletBase panel, boolean bModal)
{
	super((Frame)SwingUtilities.getAncestorOfClass(Frame.class, panel), bModal);
	m_Panel = panel;
	getContentPane().setLayout(null);
	panel.SetBounds(this, "dlgEdit");

	getContentPane().add(panel.GetJLabel("dlgEdit_lblValue"));
	panel.SetBounds(m_TextValue, "dlgEdit_textValue");
	getContentPane().add(m_TextValue);

	JButton ok = panel.GetJButton("dlgEdit_butOK");
	ok.addActionListener(e -> { m_bOK = true; dispose(); });
	getContentPane().add(ok);
	getRootPane().setDefaultButton(ok);

	JButton cancel = panel.GetJButton("dlgEdit_butCancel");
	cancel.addActionListener(e -> dispose());
	getContentPane().add(cancel);
}

/**
 * Shows the dialog titled for a new or an edited entry; true on OK with a non-blank entry, which
 * is left in m_strURL.
 */
public boolean
Run()
{
	setTitle(m_Panel.LoadString(m_bNew ? "dlgEdit_TitleNew" : "dlgEdit_TitleEdit"));
	m_TextValue.setText(m_strURL);
	setLocationRelativeTo(m_Panel);
	setVisible(true);

	String strValue = m_TextValue.getText().trim();
	if (!m_bOK || strValue.isEmpty())
	    return false;
	m_strURL = strValue;
	return true;
}

}
