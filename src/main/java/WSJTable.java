import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * JTable whose resizeAndRepaint the panels call after changing the model.
 */
public class WSJTable extends JTable
{

public
WSJTable(TableModel model)
{
	super(model);
}

public void
resizeAndRepaint()
{
	super.resizeAndRepaint();
}

}
