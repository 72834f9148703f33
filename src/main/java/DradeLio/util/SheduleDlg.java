/*
 * Modal dialog that edits a login schedule held in a Vector: elements 0 and 1 are the since and
 * until texts, element 2 is a bit array with one bit per half hour for each of seven days, and
 * element 3 is a byte whose low seven bits flag the days. The constructor decodes those bits into
 * two editable tables of Booleans, where a set bit shows as false, meaning login is disabled. Ok
 * or Cancel hides the dialog and records the choice in m_ok. getSheduleString then compares the
 * tables with the unchanged input bits and builds SQL-like clauses only for the cells the user
 * changed, after a since/until clause.
 */
package DradeLio.util;

import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTextFieldEx;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SheduleDlg extends CenteredDialog implements ActionListener
{
  private ComforTable m_table;
  private DefaultTableModelEx m_model;
  private ComforTable m_tableShedule;
  private DefaultTableModelEx	m_modelShedule;
  private Vector m_data;
  /**
   * Set by OnOk and cleared by OnCancel; the caller reads it once the modal dialog has been
   * hidden.
   */
  public boolean m_ok=false;
  String m_str[]={"Since:","Until:"};
	JScrollPane m_scrollPane;
  JButton btnOk, btnCancel;
  /**
   * One row of seven Booleans behind m_table, true meaning login is allowed on that day.
   */
  Object m_days[][];
  Object m_dayNames[]={"Monday","Tuesday","Wednesday",
    "Thursday","Friday","Saturday","Sunday"};
  /**
   * 48 half-hour rows; column 0 holds the time range label and columns 1 to 7 hold Monday to
   * Sunday as Booleans.
   */
  Object m_shedule[][];
  /**
   * The caller's vector, read by the constructor and again by getSheduleString as the baseline for
   * detecting changes; the dialog never writes to it.
   */
  Vector m_sh;
  /**
   * Since and Until fields, in the order of m_str and of elements 0 and 1 of m_sh.
   */
  JTextFieldEx m_tx[]={null, null};

  public SheduleDlg(Frame parent,Vector sh)
  {
    super(parent,"Shedule",true);
    m_sh=sh;
    setResizable(false);
    Container contentPane=getContentPane();
    contentPane.setLayout(new BorderLayout());
    {
      Container p=new JPanel();
      GridBagLayout gb=new GridBagLayout();
      p.setLayout(gb);
      GridBagConstraints gbc=new GridBagConstraints();
      gbc.insets.right=gbc.insets.left=gbc.insets.bottom=gbc.insets.top=4;
      gbc.anchor=GridBagConstraints.WEST;
      gbc.fill=GridBagConstraints.HORIZONTAL;
      gbc.gridwidth=1;
      gbc.gridy=0;
      gbc.gridx=0;
      for(int i=0;i<m_str.length;i++)
      {
        JLabel lab=new JLabel(m_str[i]);
        gb.setConstraints(lab,gbc);
        gbc.gridx++;
        p.add(lab);
        JTextFieldEx tx=new JTextFieldEx(10);
        // Element i of m_sh must be a String: element 0 is the since value and element 1 is the
        // until value.
        tx.setText((String)m_sh.elementAt(i));
        m_tx[i]=tx;
        gb.setConstraints(tx,gbc);
        gbc.gridx++;
        p.add(tx);
      }
      m_container.add(p,BorderLayout.NORTH);
    }
    Container days;
    {
      Container p=new JPanel(new BorderLayout());
      p.add(new JLabel("Login days:"),BorderLayout.NORTH);
      m_days=new Object[1][7];
      Object objs[]=new Object[7];
      int chkby=1,chk=1;
      // Only the first byte of element 3 is read; bit 0 is Monday and bit 6 is Sunday.
      chkby=((byte[])m_sh.elementAt(3))[0];
      // a set bit means login is disabled on that day
      for(int i=0;i<7;chk=chk<<1,i++)
        objs[i]=(chk&chkby)==chk?Boolean.FALSE:Boolean.TRUE;
      m_days[0]=objs;
      m_model=new DefaultTableModelEx(m_days,m_dayNames);
      m_model.setAllowEdit(true);
      m_table=new ComforTable(m_model);
      m_scrollPane=new JScrollPane(m_table);
      m_scrollPane.setPreferredSize(new Dimension(450,50));
      p.add(m_scrollPane);
      days=p;
    }
    { //shedule table
      Container p=new JPanel(new BorderLayout());
      //Label
      p.add(new JLabel("Login shedule:"),BorderLayout.NORTH);
      {
        double h=0;
        // 48 half-hour rows cover 00:00 to 24:00.
        m_shedule=new Object[48][8];
        for(int i=0;i<48;h+=0.5,i++)
        {
          Object objs[]=new Object[8];
          // For example, row 1 has h=0.5 and is labelled "00:30 - 01:00".
          objs[0]=new StringBuffer(formatTime(h)).append(" - ").append(formatTime(h+0.5)).toString();
          m_shedule[i]=objs;
        }
        // one bit per half hour, 48 bits per day
        byte bits[]=(byte[])m_sh.elementAt(2);
        for(int i=1;i<8;i++)
          for(int j=0;j<48;j++)
          {
            // The bit index is day*48 + slot, least significant bit first within each byte:
            // Tuesday (i=2) slot 3 is index 51, which is byte 6, bit 3. Seven days need 336 bits,
            // so element 2 must hold at least 42 bytes.
            int t=(bits[((i-1)*48+j)/8] & (0x1<<(((i-1)*48+j)%8)))==0?0:1;
            // As with the days, a clear bit shows as true, meaning login is allowed in that half
            // hour.
            m_shedule[j][i]=new Boolean(t==0);
          }
        Object cols[]=new Object[8];
        cols[0]="";
        for(int i=1;i<8;i++)
          cols[i]=m_dayNames[i-1];
        m_modelShedule=new DefaultTableModelEx(m_shedule,cols);
        m_modelShedule.setAllowEdit(true);
        int readonly[]={0};
        m_modelShedule.setReadOnlyCols(1,readonly);
        m_tableShedule=new ComforTable(m_modelShedule);
        m_scrollPane=new JScrollPane(m_tableShedule);
        m_scrollPane.setPreferredSize(new Dimension(450,200));
        p.add(m_scrollPane);
      }
      {
        Container cont=new JPanel(new BorderLayout());
        cont.add(days,BorderLayout.NORTH);
        cont.add(p);
        m_container.add(cont);
      }
    }
    {
      JPanel p=new JPanel();
      p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
      p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      btnOk=new JButton("Ok");
      btnCancel=new JButton("Cancel");
      p.add(Box.createHorizontalGlue());
      p.add(btnOk);
      p.add(Box.createRigidArea(new Dimension(10, 0)));
      p.add(btnCancel);
      getContentPane().add(p,BorderLayout.SOUTH);
    }

    btnOk.addActionListener(this);
	  btnCancel.addActionListener(this);
    // Pressing Enter triggers Ok.
    getRootPane().setDefaultButton(btnOk);

    pack();
  }

  /**
   * Converts hours to HH:MM by way of whole minutes: 1.5 becomes 90 minutes, split into 1 hour and
   * 30 minutes, giving "01:30"; 24 gives "24:00".
   */
  String formatTime(double h)
  {
    h*=60;
    String tmp=Integer.toString(((int)h)/60);
    if(tmp.length()<2)tmp=new StringBuffer("0").append(tmp).toString();
    String tstr=tmp;
    tmp=Integer.toString(((int)h)%60);
    if(tmp.length()<2)tmp=new StringBuffer("0").append(tmp).toString();
    tstr=new StringBuffer(tstr).append(":").append(tmp).toString();
    return new String(tstr);
  }

  void OnOk()
  {
    m_ok=true;
    this.setVisible(false);
  }

  void OnCancel()
  {
    m_ok=false;
    this.setVisible(false);
  }

  /**
   * Dispatches on the action command, which for these buttons defaults to their label text, so
   * renaming "Ok" or "Cancel" needs matching changes here.
   */
  public synchronized void actionPerformed(ActionEvent ev)
  {
    String cmd=ev.getActionCommand();
    if(cmd.equals("Ok"))
      OnOk();
    else
    if(cmd.equals("Cancel"))
      OnCancel();
  }

  /**
   * Returns a Vector of statement strings. The since/until clause always comes first, even when
   * neither field was changed.
   */
  public Vector getSheduleString()
  {
    // The field texts are put between quotes, with any single quote doubled.
    String sSQL=new StringBuffer(" ENABLE LOGIN SINCE '").append(m_tx[0].getText().replace("'", "''")).append("'")
      .append(" UNTIL ").append("'").append(m_tx[1].getText().replace("'", "''")).append("'").toString();
    Vector data=new Vector();
    data.addElement(sSQL);
    String days;
    for(int i=0;i<7;i++)
    {
      // chk is the original state: true when the day's bit is clear, that is, when login was
      // allowed. A clause is added only when the checkbox now differs. Example: if Monday's bit is
      // set and the box is ticked, the result is " ENABLE LOGIN FOR 'Mon'".
      boolean chk=(((byte[])m_sh.elementAt(3))[0] & (0x1<<(i)))==0;
      days=" LOGIN FOR ";
      if(chk!=((Boolean)m_model.getValueAt(0,i)).booleanValue())
      {
        days=new StringBuffer(days).append("'").append(((String)m_dayNames[i]).substring(0,3)).append("'").toString();
        data.addElement(new StringBuffer(((Boolean)m_model.getValueAt(0,i))
          .booleanValue()?" ENABLE ":" DISABLE ").append(days).toString());
      }
    }
    {
      byte sh[]=(byte[])m_sh.elementAt(2);
      for(int i=1;i<8;i++)
      {
        for(int j=0;j<48;j++)
        {
          // Same bit layout as in the constructor, read from the original bytes, not from any
          // earlier edit.
          int t=(sh[((i-1)*48+j)/8] & (0x1<<(((i-1)*48+j)%8)))==0?0:1;
          if((t==0)!=((Boolean)m_modelShedule.getValueAt(j,i)).booleanValue())
          {
            days=new StringBuffer(" LOGIN FROM ").append("'").append(formatTime(j*0.5)).append("'").toString();
            // Each changed half hour yields its own statement. The last slot, 23:30, gets no TO
            // part, giving for example " DISABLE LOGIN FROM '23:30' FOR 'Sun'".
            if(j<47)
              days=new StringBuffer(days).append(" TO '").append(formatTime((j+1)*0.5)).append("'").toString();
            days=new StringBuffer(days).append(" FOR ").append("'").append(((String)m_dayNames[i-1]).substring(0,3)).append("'").toString();
            data.addElement(new StringBuffer(((Boolean)m_modelShedule.getValueAt(j,i))
              .booleanValue()?" ENABLE ":" DISABLE ").append(days).toString());
          }
        }
      }
    }
    return data;
  }
}
