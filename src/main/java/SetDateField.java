/*
 * Builds three combo boxes for day, month and year on a container and checks their combination as
 * a real calendar date. Every change revalidates the date, turns the day box yellow when the date
 * is impossible, and then passes the event on to an optional parent listener. The validated date
 * is cached for getDate.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;

public class SetDateField implements ActionListener
{    
   public JComboBox m_ComboDay,m_ComboMonth,m_ComboYear;
   Calendar m_Calendar;
   Color m_color;
   
   /**
    * Looks up a localized label and falls back to the tag itself, for example "Jan", when no
    * string is found.
    */
   String getTagName(XMLDXAppletBase applet,String strTag)
   {
      String strName = applet.LoadString(strTag);

      if(null == strName)
         return strTag;

      return strName;
   }
   
   /**
    * Combo indexes map straight to calendar fields. Month index 0 is January, as in Calendar, the
    * day is index plus 1, and the year is index plus 2000. For example, 30 Feb 2024 passes set(),
    * then fails in getTime(), so the method returns false and leaves m_Calendar null.
    */
   public boolean isValid()
   {
      int nDay,nMonth,nYear;
      
      nYear = m_ComboYear.getSelectedIndex() + 2000;
      nMonth = m_ComboMonth.getSelectedIndex();
      nDay = m_ComboDay.getSelectedIndex() + 1;
      
      m_Calendar = null;
      
      try
      {
         Calendar cal = Calendar.getInstance();   
         cal.setLenient(false);
         cal.set(nYear, nMonth, nDay,0,0,0);  

         // a non-lenient calendar throws here on an impossible date
         cal.getTime();

         m_Calendar = cal;
         return true;
      }
      catch(Exception e)
      {
         return false;
      }
   }
   
   /**
    * Runs for each of the three boxes. The parent listener is called whether the date is valid or
    * not.
    */
   public void actionPerformed(ActionEvent evt)
   {
      if(!isValid())
         m_ComboDay.setBackground(Color.yellow);
      else
         m_ComboDay.setBackground(m_color);
      
      if(null != m_ParentListener)
         m_ParentListener.actionPerformed(evt);
   }
   
   ActionListener m_ParentListener = null;
   
   /**
    * The cal argument may be null, which leaves every box at its default first entry.
    */
   public SetDateField(Container c,XMLDXAppletBase applet,ActionListener parentListener,String strInternalName,GregorianCalendar cal)
   {
      m_ParentListener = parentListener;
      
      m_ComboDay = new JComboBox();
      applet.SetBounds(m_ComboDay,strInternalName+"_comboDay");
      c.add(m_ComboDay);

      for(int nDay = 1; nDay <= 31 ;++nDay)
         m_ComboDay.addItem(""+nDay);
      
      m_ComboMonth = new JComboBox();

      applet.SetBounds(m_ComboMonth,strInternalName+"_comboMonth");
      c.add(m_ComboMonth);

      m_ComboMonth.addItem(getTagName(applet,"Jan"));
      m_ComboMonth.addItem(getTagName(applet,"Feb"));
      m_ComboMonth.addItem(getTagName(applet,"Mar"));
      m_ComboMonth.addItem(getTagName(applet,"Apr"));
      m_ComboMonth.addItem(getTagName(applet,"May"));
      m_ComboMonth.addItem(getTagName(applet,"Jun"));
      m_ComboMonth.addItem(getTagName(applet,"Jul"));
      m_ComboMonth.addItem(getTagName(applet,"Aug"));
      m_ComboMonth.addItem(getTagName(applet,"Sep"));
      m_ComboMonth.addItem(getTagName(applet,"Oct"));
      m_ComboMonth.addItem(getTagName(applet,"Nov"));
      m_ComboMonth.addItem(getTagName(applet,"Dec"));

      m_ComboYear = new JComboBox();

      applet.SetBounds(m_ComboYear,strInternalName+"_comboYear");
      
      c.add(m_ComboYear);

      // Years 2000 through 2034, 35 entries, so a year's index is the year minus 2000.
      for(int nYear = 2000; nYear < 2035;++nYear)
         m_ComboYear.addItem(""+nYear);
      
      if(null != cal)
      {         
         m_ComboDay.setSelectedIndex(cal.get(Calendar.DAY_OF_MONTH)-1);
         m_ComboMonth.setSelectedIndex(cal.get(Calendar.MONTH));
         m_ComboYear.setSelectedIndex(cal.get(Calendar.YEAR)-2000);       
      }
         
      m_Calendar = null;
      
      // Listeners are attached after the initial selection, so presetting the boxes does not
      // trigger validation or the parent callback.
      m_ComboDay.addActionListener(this);
      m_ComboMonth.addActionListener(this);
      m_ComboYear.addActionListener(this);
      
      // The default day background is captured so actionPerformed can restore it once the date
      // becomes valid.
      m_color = m_ComboDay.getBackground();
   }
   
   /**
    * Null until a combo change has validated the current choice.
    */
   public Calendar getDate()
   {
      return m_Calendar;
   }
   
   public String getDay()
   {
      return m_ComboDay.getSelectedItem().toString();
   }
     
   /**
    * One-based month number; January, at index 0, gives "1".
    */
   public String getMonthNumber()
   {
      return ""+(m_ComboMonth.getSelectedIndex() + 1);
   }
   
   public String getYear()
   {
      return m_ComboYear.getSelectedItem().toString();
   }
   
}
